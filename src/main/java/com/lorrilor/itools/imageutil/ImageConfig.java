package com.lorrilor.itools.imageutil;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;

/**
 * What ImageCache.create needs: the disk cache directory and the sizes of both caches.
 */
public final class ImageConfig {
	final Resources resources;
	final File diskCacheDir;
	final long diskCacheSize = 20 * 1024 * 1024;
	/**
	 * In bytes of bitmap data: an eighth of the heap.
	 */
	final int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);

	public ImageConfig(Context context, String uniqueName) {
		resources = context.getResources();
		diskCacheDir = ImageCache.cacheDir(context, uniqueName);
	}
}
