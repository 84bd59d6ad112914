package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class PermissionTextClickListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	PermissionTextClickListener(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Same action as PermissionTitleClickListener; both toggle the permission text.
		activity.permissionText.toggle();
	}
}
