/*
 * Forwards page selection in the game home pager: the fragment at the selected index in the
 * owner's adapter is cast to BaseFragment and told onShow, while scroll callbacks do nothing.
 */
package com.lorrilor.itools.ui.fragment;

import android.support.v4.view.ViewPager;

final class GameHomePageListener
    implements ViewPager.OnPageChangeListener
{

    final GameHomeFragment owner;

    GameHomePageListener(GameHomeFragment gamehomefragment)
    {
        owner = gamehomefragment;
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
