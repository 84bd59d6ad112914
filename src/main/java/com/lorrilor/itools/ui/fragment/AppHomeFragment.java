/*
 * Builds a three-tab pager: one AppResItemizeFragment page, then two ResourceListFragment pages
 * that differ only in their query argument. onCreateView must run first, because it finds the tab
 * strip and pager that onActivityCreated then wires to a FragmentPageAdapter. The adapter sits in
 * a package-visible field so that AppHomePageListener can fetch the selected page and call its
 * onShow.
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

public final class AppHomeFragment extends BaseFragment
{
    FragmentPageAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // Class names, tab titles from app_and_home_tab and argument bundles are matched by index,
        // so the three arrays must keep the same length and order.
        String subClassNames[] = { AppResItemizeFragment.class.getName(), ResourceListFragment.class.getName(), 
            ResourceListFragment.class.getName() };
        // Three pages with a limit of three keep every page alive after it is created.
        viewPager.setOffscreenPageLimit(subClassNames.length);
        Bundle rec_bundle = new Bundle();
        rec_bundle.putInt("type", 0);
        Bundle new_rec_bundle = new Bundle();
        new_rec_bundle.putString("http_extra", "m=applist&gid=200&sec=3");
        Bundle hot_rec_bundle = new Bundle();
        hot_rec_bundle.putString("http_extra", "m=rank&e=app&top=TOTAL");
        Bundle args[] = { rec_bundle, new_rec_bundle, hot_rec_bundle };
        
        pagerAdapter = new FragmentPageAdapter(getChildFragmentManager(), getActivity(), subClassNames,
        		getResources().getStringArray(R.array.app_and_home_tab), args);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The page listener is attached only after this call, so the starting page at index 1 gets
        // its onShow from the explicit call below.
        viewPager.setCurrentItem(1);
        tabStrip.setOnPageChangeListener(new AppHomePageListener(this));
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
