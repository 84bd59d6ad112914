package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class FirstActionClickListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	FirstActionClickListener(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Same action as SecondActionClickListener; both toggle the news text.
		activity.newsText.toggle();
	}
}
