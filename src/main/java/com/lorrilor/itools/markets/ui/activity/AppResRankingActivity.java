/*
 * Shows three ResourceListFragment tabs for day, week and month rankings in a ViewPager with a
 * PagerSlidingTabStrip. Each tab receives the caller's "http_extra" suffix with its own "top"
 * parameter appended. The title and suffix are read from the intent extras on the first creation
 * and from saved state after recreation; onSaveInstanceState stores them under the same keys. Once
 * everything is wired, the fragment on the current page gets onShow.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.ui.adapter.FragmentPageAdapter;
import com.lorrilor.itools.ui.fragment.BaseFragment;
import com.lorrilor.itools.ui.fragment.ResourceListFragment;
import com.selvobex.widget.PagerSlidingTabStrip;

public class AppResRankingActivity extends BaseActivity {

	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	FragmentPageAdapter pagerAdapter;
	private String httpExtra;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_app);
		// On first creation the caller must put "http_extra" and "title" into the intent extras.
		// After recreation the same keys come from onSaveInstanceState.
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}
		httpExtra = savedInstanceState.getString("http_extra");
		title = savedInstanceState.getString("title");
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		String[] pager_class_names = new String[] {
				ResourceListFragment.class.getName(),
				ResourceListFragment.class.getName(),
				ResourceListFragment.class.getName()};
		// Here the limit is 2, so all three ranking pages stay alive while the user switches tabs.
		viewPager.setOffscreenPageLimit(pager_class_names.length - 1);
		Bundle _b1 = new Bundle();
		// Example: with an http_extra of "&cid=5", the tabs request "&cid=5&top=day",
		// "&cid=5&top=week" and "&cid=5&top=month", in that order.
		_b1.putString("http_extra", httpExtra + "&top=day");
		Bundle _b2 = new Bundle();
		_b2.putString("http_extra", httpExtra + "&top=week");
		Bundle _b3 = new Bundle();
		_b3.putString("http_extra", httpExtra + "&top=month");
		// The bundle order must follow the order of pager_class_names and the app_res_ranking
		// titles: index 0 is day, 1 is week and 2 is month.
		Bundle[] bundles = new Bundle[] { _b1, _b2, _b3 };
		pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(),
				this, pager_class_names, getResources().getStringArray(
						R.array.app_res_ranking), bundles);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		RankingPageChangeListener listener = new RankingPageChangeListener(this);
		tabStrip.setOnPageChangeListener(listener);
		((BaseFragment) pagerAdapter.getFragment(viewPager
				.getCurrentItem())).onShow();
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
		outState.putString("http_extra", httpExtra);
	}
}
