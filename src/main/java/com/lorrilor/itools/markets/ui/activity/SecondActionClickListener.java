package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class SecondActionClickListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	SecondActionClickListener(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Same action as FirstActionClickListener; both toggle the news text.
		activity.newsText.toggle();
	}
}
