/*
 * Binds a tab position and moves the strip's ViewPager to that page on each click.
 */
package com.selvobex.widget;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip tabStrip;
    private final int position;

    TabClickListener(PagerSlidingTabStrip strip, int pos) {
        tabStrip = strip;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        tabStrip.pager.setCurrentItem(position);
    }
}
