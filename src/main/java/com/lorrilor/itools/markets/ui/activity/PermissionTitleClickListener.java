package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class PermissionTitleClickListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	PermissionTitleClickListener(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Same action as PermissionTextClickListener; both toggle the permission text.
		activity.permissionText.toggle();
	}
}
