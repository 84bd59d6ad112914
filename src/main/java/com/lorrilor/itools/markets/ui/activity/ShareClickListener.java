/*
 * Opens the system share chooser with a plain-text message that embeds the shown app's name and id
 * in a fixed Chinese template containing two links.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.Intent;
import android.view.View;

import com.idreamsky.gamecenter.R;

final class ShareClickListener implements View.OnClickListener {
	final AppResDetailActivity activity;
	
	ShareClickListener(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(
				Intent.EXTRA_TEXT,
				String.format(
						"我在星云商店里发现了个好东西\"%s\", 快来 http://apps.market.example/index.php?id=%s&m=details 下载吧! 星云商店里还有很多好应用, 来 http://www.market.example 看看会有意想不到的惊喜喔~",
						activity.detailEntity.name, activity.detailEntity.id));
		intent.setType("text/plain");
		// createChooser shows the app picker, titled with the share string resource.
		activity.startActivity(Intent.createChooser(intent, activity.getResources().getText(R.string.share)));
	}
}
