/*
 * Opens the app detail screen for one App when its view is clicked, passing that app's id under
 * the "search_key" extra.
 */
package com.lorrilor.itools.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorrilor.itools.bean.AppResSubjectEntity.App;
import com.lorrilor.itools.markets.ui.activity.AppResDetailActivity;

final class AppDetailClickListener implements View.OnClickListener {
	
	private Context context;
	private App app;
	
	public AppDetailClickListener(Context context, App app) {
		this.context = context;
		this.app = app;
	}

	@Override
	public void onClick(final View v) {
		final Intent i = new Intent(context, AppResDetailActivity.class);
		// Only the app's id goes into the intent; the detail screen gets nothing else from the App
		// object.
		i.putExtra("search_key", app.id);
		context.startActivity(i);
	}
}
