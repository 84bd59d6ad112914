/*
 * Relays ViewPager page events to a PagerSlidingTabStrip: it scrolls the tab row to follow the
 * pager, stores the current position and offset for the strip's drawing, and recolors tab text on
 * selection. Each event is then forwarded to the strip's own onPageChangeListener when one is set.
 */
package com.selvobex.widget;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip strip;

    PageChangeListener(PagerSlidingTabStrip tabStrip) {
        strip = tabStrip;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager's idle state: the strip is realigned with pager.getCurrentItem() at zero offset.
        if (state == ViewPager.SCROLL_STATE_IDLE)
            strip.scrollToChild(strip.pager.getCurrentItem(), 0);
        // Forwarding happens only after the strip has updated itself.
        if (strip.onPageChangeListener != null)
            strip.onPageChangeListener.onPageScrollStateChanged(state);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        strip.currentPosition = position;
        strip.currentPositionOffset = positionOffset;
        // The tab row scrolls by the same fraction of the current tab's width; e.g. position 2,
        // offset 0.25 and a 120 px tab give 2 and 30 px.
        strip.scrollToChild(position, (int)(positionOffset * strip.tabContainer.getChildAt(position).getWidth()));
        strip.invalidate();
        if (strip.onPageChangeListener != null)
            strip.onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public final void onPageSelected(int position) {
        // Only TextView children are recolored: the selected index gets selectedTextColor and
        // every other one textColor.
        for (int i = 0; i < strip.tabContainer.getChildCount(); i++) {
            View textView = strip.tabContainer.getChildAt(i);
            if(textView instanceof TextView){
                TextView textViewTemp = (TextView) textView;
    
                if(i == position)
	            	textViewTemp.setTextColor(strip.selectedTextColor);
	            else
	            	textViewTemp.setTextColor(strip.textColor);
            }
        }

        if (strip.onPageChangeListener != null)
            strip.onPageChangeListener.onPageSelected(position);
    }
}
