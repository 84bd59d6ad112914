/*
 * Opens the full-size image viewer for a tapped screenshot, passing every screenshot URL and the
 * tapped index.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.Intent;
import android.view.View;

final class BigImageOpenClickListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	BigImageOpenClickListener(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, BigImageActivity.class);
		intent.putStringArrayListExtra("urls", activity.screenshotUrls);
		// The clicked view's tag must hold an Integer index, or the cast throws.
		Integer position = (Integer) v.getTag();
		intent.putExtra("index", position);
		activity.startActivityForResult(intent, 12);
	}
}
