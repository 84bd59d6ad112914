/*
 * Builds the game home pager with the same three tabs and titles as the app pager. The first page
 * gets type 1, and the two ResourceListFragment pages get game queries. onCreateView must run
 * first to find the tab strip and pager. onActivityCreated then builds the FragmentPageAdapter,
 * which is stored for GameHomePageListener, and opens on the middle tab.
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

public final class GameHomeFragment extends BaseFragment
{
	FragmentPageAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // Class names, titles and bundles are matched by index, so the three arrays must stay
        // aligned.
        String subClassNames[] = { AppResItemizeFragment.class.getName(), ResourceListFragment.class.getName(), 
                ResourceListFragment.class.getName() };
        // With three pages, a limit of 2 covers both neighbours of any page, so all pages stay in
        // memory.
        viewPager.setOffscreenPageLimit(2);
        Bundle rec_bundle = new Bundle();
        rec_bundle.putInt("type", 1);
        Bundle new_rec_bundle = new Bundle();
        new_rec_bundle.putString("http_extra", "m=applist&gid=100&sec=3");
        Bundle hot_rec_bundle = new Bundle();
        hot_rec_bundle.putString("http_extra", "m=rank&e=game&top=TOTAL");
        Bundle args[] = { rec_bundle, new_rec_bundle, hot_rec_bundle };
        
        pagerAdapter = new FragmentPageAdapter(getChildFragmentManager(), getActivity(), subClassNames, 
        		getResources().getStringArray(R.array.app_and_home_tab), args);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The listener is set after this call, so the starting page at index 1 gets onShow from
        // the explicit call that follows.
        viewPager.setCurrentItem(1);
        tabStrip.setOnPageChangeListener(new GameHomePageListener(this));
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
