/*
 * Builds the ringtone home pager. The first page is a CategoryListFragment, followed by two
 * RingtoneTabListFragment pages told apart by their intent_name argument. onCreateView must run
 * first to find the tab strip and pager. onActivityCreated then builds the FragmentPageAdapter,
 * which is stored for RingtoneHomePageListener, and opens on the middle tab.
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

public final class RingtoneHomeFragment extends BaseFragment
{
    FragmentPageAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // Class names, titles from ringtone_home_tab and bundles are matched by index, so the
        // three arrays must stay aligned.
        String subClassNames[] = { CategoryListFragment.class.getName(), RingtoneTabListFragment.class.getName(), 
            RingtoneTabListFragment.class.getName() };
        // Three pages with a limit of three keep every page alive after it is created.
        viewPager.setOffscreenPageLimit(subClassNames.length);
        Bundle newest_bundle = new Bundle();
        newest_bundle.putString("intent_name", "zuixin");
        Bundle hottest_bundle = new Bundle();
        hottest_bundle.putString("intent_name", "zuire");
        // The category page receives a null bundle, and only the two list pages get arguments.
        Bundle args[] = { null, newest_bundle, hottest_bundle };
     
        pagerAdapter = new FragmentPageAdapter(getChildFragmentManager(), getActivity(), subClassNames,
        		getResources().getStringArray(R.array.ringtone_home_tab), args);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The listener is attached after this call, so the starting page at index 1 gets onShow
        // from the explicit call below.
        viewPager.setCurrentItem(1);
        tabStrip.setOnPageChangeListener(new RingtoneHomePageListener(this));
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

    /**
     * Adds nothing to the saved state beyond what the base class stores.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
    }
}
