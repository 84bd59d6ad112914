package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class ThirdActionClickListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	ThirdActionClickListener(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Same action as FourthActionClickListener; both toggle the permission text.
		activity.permissionText.toggle();
	}
}
