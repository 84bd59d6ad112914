/*
 * Tells the newly selected page of AppResItemizeActivity's pager that it is now showing: it looks
 * up the fragment at that position in the activity's pagerAdapter and calls onShow. Scroll and
 * scroll-state events are ignored. Every page fragment must be a BaseFragment for the cast to
 * succeed.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.support.v4.view.ViewPager;

import com.lorrilor.itools.ui.fragment.BaseFragment;

final class ItemizePageChangeListener implements ViewPager.OnPageChangeListener {
    final AppResItemizeActivity activity;

    ItemizePageChangeListener(AppResItemizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ((BaseFragment) this.activity.pagerAdapter.getFragment(position)).onShow();
    }
}
