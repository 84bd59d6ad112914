package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class IntroduceTextClickListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	IntroduceTextClickListener(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Same action as IntroduceTitleClickListener; both toggle the introduction text.
		activity.introduceText.toggle();
	}
}
