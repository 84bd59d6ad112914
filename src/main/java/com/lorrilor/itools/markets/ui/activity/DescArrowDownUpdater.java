/*
 * Sets the down-pointing arrow drawable on the image it was built with whenever the
 * ArrowStateListener callback fires.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.widget.ImageView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.light.ArrowStateListener;

final class DescArrowDownUpdater implements ArrowStateListener{
	final AppResDetailActivity activity;
	
	/**
	 * The image that each callback changes, supplied by the creator.
	 */
	private final ImageView arrowView;
	DescArrowDownUpdater(AppResDetailActivity activity, ImageView arrowView) {
		this.activity = activity;
		this.arrowView = arrowView;
	}
	@Override
	public void updateArrowDown() {
		arrowView.setImageResource(R.drawable.ic_arrow_to_down);
	}
}
