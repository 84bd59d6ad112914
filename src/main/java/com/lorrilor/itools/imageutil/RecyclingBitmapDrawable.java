/*
 * A BitmapDrawable that counts references from caches and from views, and recycles its bitmap once
 * both counts are zero or below. This happens only after the drawable has been added to a cache at
 * least once and while the bitmap is still live.
 */
package com.lorrilor.itools.imageutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

public class RecyclingBitmapDrawable extends BitmapDrawable {

	private int viewRefCount = 0;
	private int cacheRefCount = 0;
	/**
	 * A drawable that was only ever shown in views, and never cached, is not recycled here.
	 */
	private boolean cacheUsed;

	public RecyclingBitmapDrawable(Bitmap bitmap) {
		super(bitmap);
	}

	private synchronized void recycleIfUnused() {
		if (cacheRefCount <= 0 && viewRefCount <= 0 && cacheUsed && hasLiveBitmap()) {
			Log.d("RecyclingBitmap", "checkState,recycle");
			getBitmap().recycle();
		}
	}

	private synchronized boolean hasLiveBitmap() {
		final Bitmap bitmap = getBitmap();
		return bitmap != null && !bitmap.isRecycled();
	}

	public final void updateCacheRef(boolean forward) {
		synchronized (this) {
			if (forward) {
				cacheRefCount++;
				cacheUsed = true;
			} else {
				cacheRefCount--;
			}
		}
		// The check runs after every change, outside this block. recycleIfUnused takes the same
		// lock itself.
		recycleIfUnused();
	}

	public final void updateViewRef(boolean forward) {
		synchronized (this) {
			if (forward) {
				viewRefCount++;
			} else {
				viewRefCount--;
			}
		}
		recycleIfUnused();
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawing a recycled bitmap throws; the error is caught and logged so the rest of the
		// frame still draws.
		try {
			super.draw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("CountingBitmapDrawable",
					"cannot draw recycled bitmaps");
		}
	}

}
