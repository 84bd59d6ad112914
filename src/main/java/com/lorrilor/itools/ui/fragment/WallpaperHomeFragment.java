/*
 * Builds the wallpaper home pager: a WallpaperCategoryFragment page, then two
 * WallpaperTabListFragment pages, each given an http_extra bundle. onCreateView must run first to
 * find the tab strip and pager. onActivityCreated then builds the FragmentPageAdapter, which is
 * stored for WallpaperHomePageListener, and opens on the middle tab.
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

public final class WallpaperHomeFragment extends BaseFragment
{
	FragmentPageAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // Class names, titles from wallpaper_home_tab and bundles are matched by index, so the
        // three arrays must stay aligned.
        String subClassNames[] = { WallpaperCategoryFragment.class.getName(), WallpaperTabListFragment.class.getName(), 
            WallpaperTabListFragment.class.getName() };
        // With three pages, a limit of 2 covers both neighbours of any page, so all pages stay in
        // memory.
        viewPager.setOffscreenPageLimit(2);
        Bundle category_bundle = new Bundle();
        category_bundle.putString("http_extra", "wallpaper_category");
        Bundle featured_bundle = new Bundle();
        featured_bundle.putString("http_extra", "wallpaper_feature");
        Bundle newest_bundle = new Bundle();
        newest_bundle.putString("http_extra", "wallpaper_New");
        Bundle args[] = { category_bundle, featured_bundle, newest_bundle };
        
        pagerAdapter = new FragmentPageAdapter(getChildFragmentManager(), getActivity(), subClassNames,
        		getResources().getStringArray(R.array.wallpaper_home_tab), args);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The listener is attached after this call, so the starting page at index 1 gets onShow
        // from the explicit call below.
        viewPager.setCurrentItem(1);
        tabStrip.setOnPageChangeListener(new WallpaperHomePageListener(this));
        ((BaseFragment)pagerAdapter.getFragment(viewPager.getCurrentItem())).onShow();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.layout_main_app, null);
        tabStrip = (PagerSlidingTabStrip)view.findViewById(R.id.tabstrip);
        viewPager = (ViewPager)view.findViewById(R.id.viewpager);
        return view;
    }
}
