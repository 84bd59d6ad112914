package com.lorrilor.itools.markets.ui.activity;

import android.widget.ImageView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.light.ArrowStateListener;

/**
 * Sets the up-arrow image even though it answers the down callback.
 */
final class ThumbArrowTopUpdater implements ArrowStateListener{
	final AppResDetailActivity activity;
	
	private final ImageView arrowView;
	ThumbArrowTopUpdater(AppResDetailActivity activity, ImageView arrowView) {
		this.activity = activity;
		this.arrowView = arrowView;
	}
	
	@Override
	public void updateArrowDown() {
		arrowView.setImageResource(R.drawable.ic_arrow_to_top);
	}
}
