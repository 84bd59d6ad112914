/*
 * Opens the comments screen for the app shown on the detail screen, passing its id.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.Intent;
import android.view.View;

final class CommentOpenClickListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	CommentOpenClickListener(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AppResCommentActivity.class);
		// detailEntity must already be loaded before this click.
		intent.putExtra("id", activity.detailEntity.id);
		activity.startActivity(intent);
	}
}
