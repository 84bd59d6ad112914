/*
 * Binds a tab index and moves the strip's ViewPager to that page on each click.
 */
package com.selvobex.widget;

import android.view.View;

final class TabSelectListener implements View.OnClickListener {
    final PagerSlidingTabStrip tabStrip;
    private final int position;

    TabSelectListener(PagerSlidingTabStrip strip, int index) {
        tabStrip = strip;
        position = index;
    }

    @Override
    public final void onClick(View v) {
        tabStrip.pager.setCurrentItem(position);
    }
}
