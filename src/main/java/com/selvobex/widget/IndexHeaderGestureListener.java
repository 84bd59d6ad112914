/*
 * Any fling on an IndexHeaderListView calls show on its index scroller, fading the strip in or
 * restarting its hold, then returns the default fling result.
 */
package com.selvobex.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class IndexHeaderGestureListener extends GestureDetector.SimpleOnGestureListener {
    final IndexHeaderListView listView;

    IndexHeaderGestureListener(IndexHeaderListView headerListView) {
        listView = headerListView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	
       listView.indexScroller.show();
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
