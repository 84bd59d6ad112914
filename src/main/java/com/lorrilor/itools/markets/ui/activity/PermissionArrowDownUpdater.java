/*
 * Implements the ArrowStateListener callback by putting the down-pointing arrow drawable on the
 * image passed to the constructor.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.widget.ImageView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.light.ArrowStateListener;

/**
 * Shows the down arrow image when the permissions text collapses.
 */
final class PermissionArrowDownUpdater implements ArrowStateListener{
	final AppResDetailActivity activity;
	
	/**
	 * The image that each callback changes; it is supplied by the creator and never replaced.
	 */
	private final ImageView arrowView;
	PermissionArrowDownUpdater(AppResDetailActivity activity, ImageView arrowView) {
		this.activity = activity;
		this.arrowView = arrowView;
	}
	
	@Override
	public void updateArrowDown() {
		arrowView.setImageResource(R.drawable.ic_arrow_to_down);
	}
}
