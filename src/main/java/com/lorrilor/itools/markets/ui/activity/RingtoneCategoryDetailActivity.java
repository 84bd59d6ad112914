/*
 * Shows a ringtone list for one group in a RingtoneListFragment placed in the content root, titled
 * by "intent_name" and filtered by "gid". Both values come from saved state when it exists and
 * from the launching intent's extras otherwise. onSaveInstanceState writes them back under the
 * same keys.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.lorrilor.itools.ui.fragment.RingtoneListFragment;

public class RingtoneCategoryDetailActivity extends BaseActivity {

	private String intentName;
	private String groupId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// On a fresh start the intent extras stand in for saved state, so both cases are read with
		// the same keys below.
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}
		
		intentName = savedInstanceState.getString("intent_name");
		groupId = savedInstanceState.getString("gid");
		getSupportActionBar().setTitle(intentName);
		
		// The group id reaches the fragment only through its arguments bundle.
		Bundle bundle = new Bundle();
		bundle.putString("gid", groupId);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		RingtoneListFragment fragment = new RingtoneListFragment();
		fragment.setArguments(bundle);
		// No layout is set; the fragment fills android.R.id.content directly, and replace swaps
		// out any fragment already there.
		transaction.replace(android.R.id.content, fragment);

		transaction.commit();
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putString("intent_name", intentName);
		outState.putString("gid", groupId);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		// The action bar's up button closes this screen.
		case android.R.id.home:
			this.finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
