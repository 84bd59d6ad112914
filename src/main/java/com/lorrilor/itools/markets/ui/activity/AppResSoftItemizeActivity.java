/*
 * Hosts a single AppResItemizeFragment, created with argument "type" set to 0, inside a
 * FrameLayout built in code, and handles the action bar's download item and up arrow. The fragment
 * is created and added only on a fresh start. After recreation the fragment manager restores it
 * into the container with the same id.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.ui.fragment.AppResItemizeFragment;

public class AppResSoftItemizeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.str_24);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setId(666);
		setContentView(frameLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// When recreating, the restored fragment is already present. Adding another here would
		// show two copies.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			AppResItemizeFragment softFragment = new AppResItemizeFragment();
			Bundle args = new Bundle();
			// Type 0 sets this screen apart from AppResGameItemizeActivity, which passes 1.
			args.putInt("type", 0);
			softFragment.setArguments(args);
			softFragment.onShow();
			fragmentTransaction.add(666, softFragment).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.download:
			Intent downloadIntent = new Intent(this, DownloadFragmentActivity.class);
			startActivity(downloadIntent);
			return true;
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
