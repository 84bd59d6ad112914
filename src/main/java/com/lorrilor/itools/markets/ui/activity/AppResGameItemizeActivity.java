/*
 * Hosts a single AppResItemizeFragment, created with argument "type" set to 1, inside a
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

public class AppResGameItemizeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getSupportActionBar().setTitle(R.string.str_28);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setId(666);
		setContentView(frameLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// A non-null bundle means the activity is being recreated. Adding the fragment again here
		// would stack a second copy over the restored one.
		if (bundle == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			AppResItemizeFragment brGameFragment = new AppResItemizeFragment();
			Bundle args = new Bundle();
			// Of the two itemize screens, this one passes 1 and AppResSoftItemizeActivity passes
			// 0.
			args.putInt("type", 1);
			brGameFragment.setArguments(args);
			brGameFragment.onShow();
			fragmentTransaction.add(666, brGameFragment).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks the item as handled. Any other id falls through to the base class.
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
