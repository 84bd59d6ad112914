package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class FourthActionClickListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	FourthActionClickListener(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Same action as ThirdActionClickListener; both toggle the permission text.
		activity.permissionText.toggle();
	}
}
