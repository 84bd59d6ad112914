/*
 * Sizes a thumbnail ImageView to a fixed height once its bitmap loads, keeping the bitmap's aspect
 * ratio, and then shows the bitmap. A null bitmap leaves the view as it was.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrilor.itools.imageutil.BitmapLoadCallback;

final class ThumbnailBitmapCallback implements BitmapLoadCallback {
	final AppResDetailActivity activity;
	
	private final int targetHeight;
	private final ImageView imageView;
	
	ThumbnailBitmapCallback(AppResDetailActivity activity, int targetHeight, ImageView imageView) {
		this.activity = activity;
		this.targetHeight = targetHeight;
		this.imageView = imageView;
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			// keep the aspect ratio at the fixed target height
			int scaleHeight = targetHeight;
			// Multiplying before dividing keeps integer precision: a target height of 200 with a
			// 480x800 bitmap gives 200*480/800 = 120.
			int scaleWidth = scaleHeight * bitmap.getWidth() / bitmap.getHeight();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scaleWidth, scaleHeight);
			imageView.setLayoutParams(params);
			imageView.setImageBitmap(bitmap);
		}
	}
}
