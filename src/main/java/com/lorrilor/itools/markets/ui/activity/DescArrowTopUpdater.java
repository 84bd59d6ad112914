/*
 * Sets the up-pointing arrow drawable on the image it was built with whenever the
 * ToggleStateListener callback fires.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.widget.ImageView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.light.ToggleStateListener;

final class DescArrowTopUpdater implements ToggleStateListener{
	final AppResDetailActivity activity;
	
	/**
	 * The image that each callback changes, supplied by the creator.
	 */
	private final ImageView arrowView;
	DescArrowTopUpdater(AppResDetailActivity activity, ImageView arrowView) {
		this.activity = activity;
		this.arrowView = arrowView;
	}
	@Override
	public void updateArrowUp() {
		arrowView.setImageResource(R.drawable.ic_arrow_to_top);
	}
}
