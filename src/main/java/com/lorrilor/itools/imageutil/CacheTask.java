/*
 * Runs one cache maintenance step of a loader as a background task, picked by an integer code: 0
 * flush, 1 clear memory, 2 clear disk, 3 close; other codes do nothing.
 */
package com.lorrilor.itools.imageutil;

/**
 * 缓存
 */
public final class CacheTask extends BackgroundTask {
	final BaseImageLoader imageLoader;

	protected CacheTask(BaseImageLoader imageLoader) {
		super();
		this.imageLoader = imageLoader;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		int methodType = (Integer) params[0];
		switch (methodType) {
		case 0:
			imageLoader.flushCache();
			break;

		case 1:
			imageLoader.clearMemoryCache();
			break;

		case 2:
			imageLoader.clearDiskCache();
			break;
		case 3:
			imageLoader.closeCache();
			break;
		}
		return null;
	}
}
