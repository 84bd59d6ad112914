/*
 * Base for these activities: it sets the action bar logo, reports each pause and resume to
 * StatsAgent under the subclass's simple name, and pauses the shared ImageLoader while the screen
 * is in the background.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.idreamsky.gamecenter.R;
import com.stats.agent.StatsAgent;
import com.lorrilor.itools.imageutil.ImageLoader;

public class BaseActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setIcon(R.drawable.ic_logo);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// getClass resolves to the concrete subclass, so each screen is reported under its own
		// name, such as "BigImageActivity".
		StatsAgent.trackPage(this.getClass().getSimpleName());
		StatsAgent.onPause(this);
		// Paused on onPause and resumed on onResume. Image loading is active only while a screen
		// is in the foreground.
		ImageLoader.getInstance().setPaused(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.trackPage(this.getClass().getSimpleName());
		StatsAgent.onResume(this);
		ImageLoader.getInstance().setPaused(false);
	}

}
