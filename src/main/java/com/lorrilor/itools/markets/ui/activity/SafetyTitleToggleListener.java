/*
 * Toggles the safety panel on click. It sets the arrow from the panel's current visibility,
 * measures the panel, and then starts a new slide animation on it.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.light.ViewSlideAnimation;

final class SafetyTitleToggleListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	private final ImageView arrowView;
	SafetyTitleToggleListener(AppResDetailActivity activity, ImageView arrowView) {
		this.activity = activity;
		this.arrowView = arrowView;
	}
	
	@Override
	public void onClick(View v) {
		// Identical to SafetyDetailToggleListener: visible means it is about to collapse, so the
		// arrow points down.
		if (activity.safeHideView.getVisibility() == View.VISIBLE) {
			arrowView.setImageResource(R.drawable.ic_arrow_to_down);
		} else {
			arrowView.setImageResource(R.drawable.ic_arrow_to_top);
		}
		// Each click measures again and builds a fresh ViewSlideAnimation, so changes to the
		// panel's content since the last click are picked up.
		ViewSlideAnimation.measureHeight(activity, activity.safeHideView);
		ViewSlideAnimation animation = new ViewSlideAnimation(activity.safeHideView);
		activity.safeHideView.startAnimation(animation);
	}
}
