package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class FifthActionClickListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	FifthActionClickListener(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Same action as SixthActionClickListener; both toggle the introduction text.
		activity.introduceText.toggle();
	}
}
