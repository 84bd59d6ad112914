/*
 * Toggles the safety panel with a slide animation on click. The arrow points down if the panel is
 * showing and up if it is hidden, then the panel is measured and animated.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.light.ViewSlideAnimation;

final class SafetyDetailToggleListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	private final ImageView arrowView;
	
	SafetyDetailToggleListener(AppResDetailActivity activity, ImageView arrowView) {
		this.activity = activity;
		this.arrowView = arrowView;
	}
	
	@Override
	public void onClick(View v) {
		// The visibility is read before the animation starts, so it reflects the panel's state
		// before this click.
		if (activity.safeHideView.getVisibility() == View.VISIBLE) {
			arrowView.setImageResource(R.drawable.ic_arrow_to_down);
		} else {
			arrowView.setImageResource(R.drawable.ic_arrow_to_top);
		}
		ViewSlideAnimation.measureHeight(activity, activity.safeHideView);
		ViewSlideAnimation animation = new ViewSlideAnimation(activity.safeHideView);
		activity.safeHideView.startAnimation(animation);
	}
}
