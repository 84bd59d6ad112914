/*
 * Produces a BitmapDrawable for one data key, either for an ImageView held weakly or for a
 * BitmapLoadCallback. In the background it waits while the loader is paused, tries the disk cache,
 * then decodes through the loader's decodeDrawable according to the wifiOnlyImages setting. Each
 * step is skipped when the task is cancelled, when exitTasksEarly is set or, for a view, when the
 * view has been bound to another task. When it finishes, it applies the result to a view that is
 * still attached, or passes the bitmap or null to the callback and drops its callbackTasks entry.
 */
package com.lorrilor.itools.imageutil;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lorrilor.itools.storage.InstalledAppRegistry;
import com.selvobex.util.ConnectivityChecker;

import java.lang.ref.WeakReference;

@SuppressWarnings("rawtypes")
final class LoadTask extends BackgroundTask {
	private int width;
	private int height;
	private final WeakReference<ImageView> imageViewRef;
	Object key;
	final BaseImageLoader imageLoader;
	private Bitmap defaultBitmap;
	private BitmapLoadCallback callback;

	public LoadTask(BaseImageLoader imageLoader, ImageView imageView, int width, int height, Bitmap defaultBitmap) {
		super();
		this.imageLoader = imageLoader;
		// A null reference marks a callback task; every later branch tests imageViewRef to choose
		// between the view path and the callback path.
		this.imageViewRef = imageView != null ? new WeakReference<ImageView>(imageView) : null;
		this.height = height;
		this.width = width;
		this.defaultBitmap = defaultBitmap;
	}

	public LoadTask(BaseImageLoader imageLoader, BitmapLoadCallback callback, int width, int height) {
		// The callback form passes no view, so imageViewRef stays null, and then stores its own
		// size.
		this(imageLoader, null, 0, 0, null);
		this.callback = callback;
		this.width = width;
		this.height = height;
	}

	/**
	 * Returns the ImageView associated with this task as long as the ImageView's task still points to this
	 * task as well. Returns null otherwise.
	 */
	private ImageView getAttachedView() {
		// A collected view gives null here, and getTaskFromView(null) returns null, so the result
		// is null as well.
		ImageView imageView = imageViewRef.get();
		LoadTask bitmapWorkerTask = BaseImageLoader.getTaskFromView(imageView);
		if (this == bitmapWorkerTask) {
			return imageView;
		}
		return null;
	}

	/**
	 * Background processing.
	 */
	private BitmapDrawable decodeInBackground(Object... params) {
		// Set only once background work begins; until then BaseImageLoader sees a null key and
		// treats the task as replaceable.
		key = params[0];
		String cacheKey = String.valueOf(key);
		BitmapDrawable bitmapDrawable = null;
		// Wait here if work is paused and the task is not cancelled
		synchronized (imageLoader.lock) {
			while (imageLoader.paused && !isCancelled()) {
				try {
					// Interrupts are swallowed; the loop checks paused and isCancelled again after
					// every wake-up.
					imageLoader.lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		// Read once, since closeCacheAsync may clear the field meanwhile.
		ImageCache cache = BaseImageLoader.cache;
		// A view task reads the disk only while the view is still bound to it, so a rebound view
		// costs no I/O.
		if (imageViewRef != null) {
			bitmapDrawable = cache != null && !isCancelled() && getAttachedView() != null && !imageLoader.exitTasksEarly ? cache.getFromDisk(cacheKey,
					width, height) : null;
		} else {
			bitmapDrawable = cache != null && !isCancelled() && !imageLoader.exitTasksEarly ? cache.getFromDisk(cacheKey, width, height) : null;
			// 缓存中读取进度100%
			if (bitmapDrawable != null) {
				// Progress 100 is published only for a callback task whose disk read returned a
				// bitmap.
				if (bitmapDrawable.getBitmap() != null && callback != null)
					publishProgress(new Integer[] { 100 });
			}
		}

		if (imageViewRef != null) {
			if (bitmapDrawable == null && !isCancelled() && getAttachedView() != null && !imageLoader.exitTasksEarly) {
				// With wifiOnlyImages set, decoding needs a network connection; otherwise it
				// runs regardless. If it is set and there is no network, the result is
				// null.
				if (InstalledAppRegistry.getInstance().wifiOnlyImages && ConnectivityChecker.isNetworkAvailable(imageLoader.context))
					bitmapDrawable = imageLoader.decodeDrawable(params[0], width, height, null);
				else if (!InstalledAppRegistry.getInstance().wifiOnlyImages)
					bitmapDrawable = imageLoader.decodeDrawable(params[0], width, height, null);
			}
		} else {
			// Same rules as the view branch, except the decoder receives this task as its last
			// argument, where the view branch passes null.
			if (bitmapDrawable == null && !isCancelled() && !imageLoader.exitTasksEarly) {
				if (InstalledAppRegistry.getInstance().wifiOnlyImages && ConnectivityChecker.isNetworkAvailable(imageLoader.context))
					bitmapDrawable = imageLoader.decodeDrawable(params[0], width, height, this);
				else if (!InstalledAppRegistry.getInstance().wifiOnlyImages)
					bitmapDrawable = imageLoader.decodeDrawable(params[0], width, height, this);
			}
		}
		return bitmapDrawable;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final Object doInBackground(Object... params) {
		return decodeInBackground(params);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		BitmapDrawable bitmapDrawable = (BitmapDrawable) result;
		// A discarded result still reaches a callback, as null.
		if (this.isCancelled() || imageLoader.exitTasksEarly) {
			bitmapDrawable = null;
		}
		if (callback == null && imageViewRef != null) {
			ImageView imageView = getAttachedView();
			// The attachment is checked again because the view may have been bound to a newer task
			// while decoding ran.
			if (bitmapDrawable != null && imageView != null) {
				imageLoader.applyDrawable(imageView, bitmapDrawable, defaultBitmap);
			}
		} else if (callback != null) {
			// The entry is removed before the callback runs, so the callback can call loadBitmap
			// for the same key and register a new task.
			imageLoader.callbackTasks.remove(String.valueOf(key));
			if (bitmapDrawable != null) {
				callback.onBitmapLoaded(bitmapDrawable.getBitmap());
			} else {
				callback.onBitmapLoaded(null);
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onCancelled(Object result) {
		super.onCancelled((BitmapDrawable) result);
		// Wakes any tasks waiting in the pause loop so they can recheck their conditions.
		synchronized (imageLoader.lock) {
			imageLoader.lock.notifyAll();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onProgressUpdate(Object... values) {
		Integer[] progress = (Integer[]) values;
		super.onProgressUpdate(progress);
		if (callback != null) {
			progress[0].intValue();
		}
	}
}
