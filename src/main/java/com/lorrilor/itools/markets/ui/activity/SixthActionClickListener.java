package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class SixthActionClickListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	SixthActionClickListener(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Same action as FifthActionClickListener; both toggle the introduction text.
		activity.introduceText.toggle();
	}
}
