/*
 * Forwards page selection in the my-apps pager: the fragment at the chosen index is cast to
 * BaseFragment and told onShow, while scroll callbacks do nothing.
 */
package com.lorrilor.itools.ui.fragment;

import android.support.v4.view.ViewPager;

final class MyAppPageListener
    implements ViewPager.OnPageChangeListener
{
    final MyAppFragment owner;

    MyAppPageListener(MyAppFragment myappfragment)
    {
        owner = myappfragment;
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
