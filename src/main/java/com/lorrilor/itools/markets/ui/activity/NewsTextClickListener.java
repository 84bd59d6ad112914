package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class NewsTextClickListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	NewsTextClickListener(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Same action as NewsTitleClickListener; both toggle the news text.
		activity.newsText.toggle();
	}
}
