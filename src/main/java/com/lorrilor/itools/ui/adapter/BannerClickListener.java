/*
 * Opens the screen for a tapped banner. Type 1 starts the detail activity with the banner's appid
 * as "search_key". Every other type starts the subject activity with appid as "subject_id" and the
 * banner title.
 */
package com.lorrilor.itools.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorrilor.itools.bean.AppResQualityBannerEntity;
import com.lorrilor.itools.markets.ui.activity.AppResDetailActivity;
import com.lorrilor.itools.markets.ui.activity.AppResSubjectActivity;

final  class BannerClickListener implements View.OnClickListener {

	private AppResQualityBannerEntity banner;
	private Context context;

	public BannerClickListener(Context c, final AppResQualityBannerEntity entity) {

		this.banner = entity;
		this.context = c;
	}

	@Override
	public final void onClick(View v) {

		if (banner.type == 1) {

			Intent intent = new Intent(context, AppResDetailActivity.class);
			intent.putExtra("search_key", banner.appid);
			context.startActivity(intent);
		} else {

			Intent intent = new Intent(context, AppResSubjectActivity.class);
			intent.putExtra("subject_id", banner.appid);
			intent.putExtra("title", banner.title);
			context.startActivity(intent);
		}

	}
}
