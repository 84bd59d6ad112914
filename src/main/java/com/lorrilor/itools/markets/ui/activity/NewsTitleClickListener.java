package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class NewsTitleClickListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	NewsTitleClickListener(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Same action as NewsTextClickListener; both toggle the news text.
		activity.newsText.toggle();
	}
}
