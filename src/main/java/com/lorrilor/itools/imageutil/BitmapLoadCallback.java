/*
 * Receives a loaded bitmap, or null when loading produced none.
 */
package com.lorrilor.itools.imageutil;

import android.graphics.Bitmap;

public interface BitmapLoadCallback {
	void onBitmapLoaded(Bitmap bitmap);
}
