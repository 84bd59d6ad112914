/*
 * Screen that hosts a single ResourceListFragment in a full-screen FrameLayout built in code. On
 * first creation it passes the request parameters "m=require&e=require" in the fragment's
 * http_extra argument. The menu opens the download list or goes back.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.ui.fragment.ResourceListFragment;

public class AppResEssentialActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle(R.string.str_23);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		FrameLayout frameLayout = new FrameLayout(this);
		int frameLayoutId = 666;
		// The container needs an id so the fragment transaction can target it.
		frameLayout.setId(frameLayoutId);
		this.setContentView(frameLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// After recreation the FragmentManager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			ResourceListFragment f = new ResourceListFragment();
			f.onShow();
			Bundle bundle = new Bundle();
			bundle.putString("http_extra", "m=require&e=require");
			// The arguments are set before the transaction commits.
			f.setArguments(bundle);
			fragmentTransaction.add(frameLayoutId, f).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bool = true;
		int itemId = item.getItemId();
		switch (itemId) {
		case android.R.id.home:
			finish();
			break;
		// Opens the download list, as the detail screen's menu does.
		case R.id.download:
			Intent intent = new Intent(AppResEssentialActivity.this,
					DownloadFragmentActivity.class);
			startActivity(intent);
			break;
		default:
			bool = super.onOptionsItemSelected(item);
		}
		return bool;
	}
}
