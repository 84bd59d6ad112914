/*
 * Shows a two-tab pager of AppUpdateFragment and InstalledFragment, titled from main_my_app_tab.
 * onCreateView finds the tab strip and pager. onActivityCreated then builds the adapter without
 * argument bundles and attaches MyAppPageListener, so that each selected page gets onShow.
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

public final class MyAppFragment extends BaseFragment
{
    FragmentPageAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        String subClassNames[] = { AppUpdateFragment.class.getName(), InstalledFragment.class.getName() };
        // With two pages, a limit of 1 keeps the other page alive.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new FragmentPageAdapter(getChildFragmentManager(), getActivity(), subClassNames, getResources().getStringArray(R.array.main_my_app_tab));
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // No setCurrentItem call is made, so the first page is current and gets its onShow
        // directly below.
        tabStrip.setOnPageChangeListener(new MyAppPageListener(this));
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
