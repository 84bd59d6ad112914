/*
 * Shows two ResourceListFragment tabs in a ViewPager with a PagerSlidingTabStrip. Both tabs are
 * built from the same request suffix, "http_extra", each with a different "sec" parameter
 * appended. The title and suffix come from the launching intent's extras on the first creation and
 * from saved state afterwards; onSaveInstanceState writes them under the same two keys. Once the
 * adapter and tab strip are wired, the fragment on the current page gets onShow.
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

public class AppResItemizeActivity extends BaseActivity {

	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	FragmentPageAdapter pagerAdapter;
	/**
	 * The query suffix received from the caller, before the per-tab parameter is appended. It is
	 * kept so that it can be saved on recreation.
	 */
	private String httpExtra;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_app);
		// On first creation the caller must supply "http_extra" and "title" in the intent extras.
		// After recreation they come back from onSaveInstanceState under the same keys.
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
				ResourceListFragment.class.getName() };
		// A limit of length minus one, here 1, keeps every page alive. Switching tabs then does
		// not destroy and rebuild the other list.
		viewPager.setOffscreenPageLimit(pager_class_names.length - 1);
		Bundle _b1 = new Bundle();
		// Example: with an http_extra of "&cid=5", the first tab requests with "&cid=5&sec=1" and
		// the second with "&cid=5&sec=0".
		_b1.putString("http_extra", httpExtra + "&sec=1");
		Bundle _b2 = new Bundle();
		_b2.putString("http_extra", httpExtra + "&sec=0");
		// The bundles follow the same order as pager_class_names and the tab title array, so the
		// first bundle belongs to the first page.
		Bundle[] bundles = new Bundle[] { _b1, _b2 };
		pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(),
				this, pager_class_names, getResources().getStringArray(
						R.array.app_itemize_sort_tab), bundles);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		ItemizePageChangeListener listener = new ItemizePageChangeListener(this);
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
