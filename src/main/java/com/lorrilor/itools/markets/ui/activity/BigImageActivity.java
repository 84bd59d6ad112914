/*
 * Shows a list of image URLs full screen in a ViewPager with a CirclePageIndicator, with the
 * action bar hidden. The URL list and the starting index come from the intent extras on the first
 * creation and from saved state after recreation, under the same keys. Leaving with back reports
 * result code 6 to the caller.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.idreamsky.gamecenter.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class BigImageActivity extends BaseActivity {
	ViewPager viewPager;
	ArrayList<String> urls;
	private int index;
	private CirclePageIndicator indicator;

	@Override
	public void onBackPressed() {
		// The result must be set before super.onBackPressed finishes the activity. Otherwise the
		// caller would not receive code 6.
		setResult(6, new Intent());
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		// On first creation the caller must supply "urls" and "index" in the extras.
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}
		urls = savedInstanceState.getStringArrayList("urls");
		index = savedInstanceState.getInt("index");
		setContentView(R.layout.layout_big_image);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new BigImagePagerAdapter(this));
		// The adapter must be set first. A ViewPager with no adapter has no page to move to.
		viewPager.setCurrentItem(index);
		indicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("urls", urls);
		// Stores the starting index read in onCreate, not the page currently shown.
		outState.putInt("index", index);
	}

}
