/*
 * Forwards page selection in the app home pager to the chosen page: the fragment at the selected
 * index in the owner's adapter is cast to BaseFragment and told onShow, while scroll events are
 * ignored.
 */
package com.lorrilor.itools.ui.fragment;

import android.support.v4.view.ViewPager;

final class AppHomePageListener implements ViewPager.OnPageChangeListener
{
    final AppHomeFragment owner;

    AppHomePageListener(AppHomeFragment apphomefragment)
    {
        owner = apphomefragment;
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public final void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public final void onPageSelected(int i)
    {
        ((BaseFragment)owner.pagerAdapter.getFragment(i)).onShow();
    }
}
