/*
 * Loads bitmaps off the UI thread, for an ImageView or for a BitmapLoadCallback. Each request
 * first checks the shared static memory cache; on a miss it starts a LoadTask on a fixed thread
 * pool. A view's task is bound to the view through an AsyncDrawable placeholder, so a later
 * request for that view can find the task and reuse or cancel it. Callback tasks are tracked in
 * callbackTasks. init creates the cache, and CacheTask runs cache maintenance, while paused,
 * exitTasksEarly and lock are read by LoadTask during its background work.
 */
package com.lorrilor.itools.imageutil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Hashtable;

@SuppressWarnings("unused")
public abstract class BaseImageLoader {
	/**
	 * Monitor for the pause state: LoadTask waits on it while paused, and setPaused(false) or a
	 * cancelled task wakes the waiters.
	 */
	final Object lock = new Object();
	Context context;
	protected Resources resources;
	/**
	 * When true, LoadTask skips disk reads and decoding, and onPostExecute discards any result.
	 */
	boolean exitTasksEarly = false;
	protected boolean paused = false;
	/**
	 * Static, so every loader instance shares one cache; each init replaces it and closeCache sets
	 * it to null.
	 */
	protected static ImageCache cache;
	final private boolean disabled = false;
	private ImageConfig config;
	/**
	 * Keyed by String.valueOf(data); a newer loadBitmap for the same key cancels the earlier task.
	 * A task removes its entry when it finishes.
	 */
	Hashtable<String, LoadTask> callbackTasks = new Hashtable<String, LoadTask>();

	protected BaseImageLoader(Context context) {
		resources = context.getResources();
		this.context = context;
	}

	/**
	 * 取消View中绑定的当前任务.
	 */
	public static void cancelDisplayTask(ImageView imageView) {
		// Does nothing when the view holds no AsyncDrawable or its weakly held task has already
		// been collected.
		LoadTask bitmapWorkerTask = BaseImageLoader.getTaskFromView(imageView);
		if (bitmapWorkerTask != null) {
			bitmapWorkerTask.cancel();
		}
	}

	/**
	 * 从ImageView中提取Task
	 * 
	 * @param imageView
	 *            需要提取Bitmapwoker的ImageView
	 * @returns 提取到的任务.如果没有，返回NULL.
	 */
	static LoadTask getTaskFromView(ImageView imageView) {
		// Gives null for a null view or a non-AsyncDrawable drawable, and also when the weak task
		// reference has been cleared.
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getTask();
			}
		}
		return null;
	}

	/**
	 * The background is replaced on every call, with the default bitmap or with nothing; the
	 * foreground changes only for a BitmapDrawable that has a bitmap, otherwise the view keeps its
	 * current drawable.
	 */
	void applyDrawable(ImageView imageView, Drawable drawable, Bitmap defaultBitmap) {
		if (defaultBitmap == null) {
			imageView.setBackgroundDrawable(null);
		} else {
			imageView.setBackgroundDrawable(new BitmapDrawable(resources, defaultBitmap));
		}
		if (drawable != null && drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			imageView.setImageDrawable(drawable);
		}
	}

	public static ImageCache getCache() {
		return cache;
	}

	/**
	 * 解析数据源并返回Drawable的抽象方法.
	 */
	protected abstract BitmapDrawable decodeDrawable(Object source, int reqWidth, int reqHeight, BackgroundTask<Object, Integer, BitmapDrawable> task);

	/**
	 * Code 1 in CacheTask clears the memory cache of the cache that was just created.
	 */
	protected final void init(ImageConfig config) {
		this.config = config;
		cache = ImageCache.create(this.config);
		new CacheTask(this).execute(1);
	}

	/**
	 * 异步设置ImageView图片,默认宽高400*960
	 */
	public final void display(Object data, ImageView imageView) {
		// Uses a 400x960 target size and no default bitmap, so the placeholder has no bitmap.
		displayWithBitmap(data, imageView, 400, 960, null);
	}

	/**
	 * 异步设置ImageView图片,默认图片取自资源
	 */
	public final void displayWithResource(Object data, ImageView imageView, int width, int height, int resourceId) {
		displayWithBitmap(data, imageView, width, height, BitmapFactory.decodeResource(resources, resourceId));
	}

	/**
	 * 异步设置ImageView图片
	 * 
	 * @param data
	 *            图片数据
	 * @param imageView
	 *            图片容器
	 * @param width
	 *            压缩后宽
	 * @param height
	 *            压缩后高
	 */
	public final void displayWithBitmap(Object data, ImageView imageView, int width, int height, Bitmap bitmap) {
		Drawable bitmapDrawable = null;
		String str = String.valueOf(data);
		if (data == null) {
			return;
		}
		// Read once, since closeCacheAsync may clear the field from another thread.
		ImageCache cache = BaseImageLoader.cache;
		if (cache != null) {
			bitmapDrawable = cache.getFromMemory(str);
		}
		if (bitmapDrawable != null) {
			applyDrawable(imageView, bitmapDrawable, bitmap);
		} else {
			// If the view's task was started for equal data, nothing new starts. Otherwise the old
			// task is cancelled. LoadTask sets key only once its background work begins, so a task
			// that is still queued has a null key and is always replaced.
			LoadTask task = BaseImageLoader.getTaskFromView(imageView);
			boolean isOk = true;
			if (task != null) {
				Object bitmapData = task.key;
				if (bitmapData == null || !bitmapData.equals(data)) {
					task.cancel();
				} else {
					isOk = false;
				}
			}
			if (isOk) {
				task = new LoadTask(this, imageView, width, height, bitmap);
				// Binding the task to the view here is what later lets LoadTask.getAttachedView
				// confirm that the view still belongs to it.
				imageView.setImageDrawable(new AsyncDrawable(resources, bitmap, task));
				task.executeOnExecutor(BackgroundTask.FIXED_THREAD_POOL_EXECUTOR, data);
			}
		}
	}

	/**
	 * A memory hit calls the callback at once on the calling thread; a miss cancels any earlier
	 * task for the same key and registers a new one.
	 */
	public final void loadBitmap(Object data, BitmapLoadCallback callback, int width, int height) {
		Drawable bitmapDrawable = null;
		String str = String.valueOf(data);
		if (data == null) {
			return;
		}
		// Read once, since closeCacheAsync may clear the field from another thread.
		ImageCache cache = BaseImageLoader.cache;
		if (cache != null) {
			bitmapDrawable = cache.getFromMemory(str);
		}
		if (bitmapDrawable != null) {
			callback.onBitmapLoaded(((BitmapDrawable) bitmapDrawable).getBitmap());
		} else {
			// Keys are compared as strings, so the data 5 and "5" share one entry.
			LoadTask task = callbackTasks.get(String.valueOf(data));
			if (task != null) {
				task.cancel();
			}
			task = new LoadTask(this, callback, width, height);
			callbackTasks.put(String.valueOf(data), task);
			task.executeOnExecutor(BackgroundTask.FIXED_THREAD_POOL_EXECUTOR, data);
		}
	}

	/**
	 * Set whether pending work should exit immediately; also resumes paused work.
	 * 
	 * @param exitTasksEarly
	 *            True to exit early
	 */
	protected final void setExitTasksEarly(boolean exitTasksEarly) {
		// Waiting tasks wake up, see the flag and skip their remaining work.
		this.exitTasksEarly = exitTasksEarly;
		setPaused(false);
	}

	/**
	 * 清除 内存
	 */
	protected void clearMemoryCache() {
		if (cache != null) {
			cache.clearMemory();
		}
	}

	/**
	 * 让处理器暂停或者恢复后台工作
	 */
	public final void setPaused(boolean pause) {
		// Only resuming notifies; pausing just sets the flag, which LoadTask checks before its
		// disk and decode steps.
		synchronized (lock) {
			paused = pause;
			if (!paused) {
				lock.notifyAll();
			}
		}
	}

	/**
	 * 刷新缓存
	 */
	protected void flushCache() {
		if (cache != null) {
			cache.flush();
		}
	}

	/**
	 * 清除缓存
	 */
	protected void clearDiskCache() {
		if (cache != null) {
			cache.clearDisk();
		}
	}

	/**
	 * 关闭
	 */
	protected void closeCache() {
		// After this, display and loadBitmap skip the memory lookup and LoadTask skips disk reads
		// until init runs again.
		if (cache != null) {
			cache.close();
			cache = null;
		}
	}

	/**
	 * 清除本地缓存异步方法.
	 */
	public final void clearDiskCacheAsync() {
		// Code 2 means clearDiskCache in CacheTask.
		new CacheTask(this).execute(2);
	}

	public final void closeCacheAsync() {
		// Code 3 means closeCache in CacheTask.
		new CacheTask(this).execute(3);
	}

}
