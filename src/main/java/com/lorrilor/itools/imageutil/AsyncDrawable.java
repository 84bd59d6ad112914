/*
 * Placeholder drawable that shows a default bitmap and weakly holds the LoadTask filling its view,
 * so the loader can find, reuse or cancel that task.
 */
package com.lorrilor.itools.imageutil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class AsyncDrawable extends BitmapDrawable {
	private final WeakReference<LoadTask> taskRef;

	public AsyncDrawable(Resources res, Bitmap bitmap, LoadTask task) {
		super(res, bitmap);
		taskRef = new WeakReference<LoadTask>(task);
	}

	/**
	 * 获取任务
	 * 
	 * @return Task.
	 */
	public final LoadTask getTask() {
		return taskRef.get();
	}

}
