/*
 * A confirmed single tap closes the SlidingLayout's open side menus, right menu first; fling and
 * scroll keep GestureDetector's default results.
 */
package com.selvobex.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SlidingLayoutGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SlidingLayout layout;

    SlidingLayoutGestureListener(SlidingLayout slidingLayout) {
        layout = slidingLayout;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (layout.rightMenuOpen)
            layout.closeRightMenu();
        if (layout.leftMenuOpen)
            layout.closeLeftMenu();
        // The value returned comes from the superclass onSingleTapUp, which returns false by
        // default.
        return super.onSingleTapUp(e);
    }
}
