/*
 * Hosts a two-tab pager of download fragments. onCreateView inflates the layout and finds the tab
 * strip and the pager. onActivityCreated then builds a FragmentPageAdapter from the fragment class
 * names and the titles in R.array.download_tab and attaches it. It uses the views found in
 * onCreateView, so it relies on that call coming first.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.ui.adapter.FragmentPageAdapter;
import com.selvobex.widget.PagerSlidingTabStrip;

public final class MainAppFragment extends BaseFragment {
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private FragmentPageAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Class names are passed in order, with DownloadOverFragment first and
		// AppDownloadOverFragment second, next to the tab title array.
		String[] pages = new String[] { DownloadOverFragment.class.getName(),
				AppDownloadOverFragment.class.getName() };
		// The child fragment manager places the page fragments inside this fragment's lifecycle.
		adapter = new FragmentPageAdapter(getChildFragmentManager(),
				getActivity(), pages,
				getResources().getStringArray(R.array.download_tab));
		viewPager.setAdapter(adapter);
		// The tab strip is bound after the pager has its adapter, which is where the tab titles
		// come from.
		tabStrip.setViewPager(viewPager);
	}

	@Override
	public void onShow() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_main_app, null);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabstrip);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		return view;
	}
}
