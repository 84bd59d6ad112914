/*
 * Shows MainAppFragment filling the content area under the download title, and closes on the up
 * arrow. The fragment is placed only on a fresh creation; after recreation the fragment manager
 * restores it.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.ui.fragment.MainAppFragment;

public class DownloadFragmentActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setTitle(R.string.download);
		// A new instance is built on every creation. After recreation it is not added, and the
		// restored one is kept.
		MainAppFragment fragment = new MainAppFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Replace runs only on a fresh creation, so after recreation the restored fragment stays.
		if (savedInstanceState == null)
			transaction.replace(android.R.id.content, fragment);
		// When savedInstanceState is non-null, the transaction is empty and commit changes
		// nothing.
		transaction.commit();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		// The up arrow simply finishes, returning to whichever screen opened the downloads.
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
