package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class IntroduceTitleClickListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	IntroduceTitleClickListener(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Same action as IntroduceTextClickListener; both toggle the introduction text.
		activity.introduceText.toggle();
	}
}
