/*
 * Retries loading the detail on click by calling the activity's requestDetail again.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	ReloadClickListener(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.requestDetail();
	}
}
