/*
 * Links the list's scroll state to RingtoneCategoryAdapter. While the list scrolls, it switches
 * the adapter to cache-only images and pauses the loader. When scrolling stops, it resumes loading
 * and calls notifyDataSetChanged so that visible rows load their images.
 */
package com.lorrilor.itools.ui.adapter;

import com.lorrilor.itools.markets.view.ScrollingListener;

final class RingtoneCategoryScrollListener implements ScrollingListener {
    
    
    final RingtoneCategoryAdapter owner;
    
    RingtoneCategoryScrollListener(RingtoneCategoryAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void onScrollingChanged(boolean scrolling) {
        if (scrolling) {
            owner.listMode = RingtoneCategoryAdapter.SCROLL_TOUCH_SCROLL;
            owner.imageLoader.setPaused(true);
        }
        else {
            owner.listMode = RingtoneCategoryAdapter.SCROLL_TOUCH_NONE;
            owner.imageLoader.setPaused(false);
            owner.notifyDataSetChanged();
        }
    }
}
