/*
 * Scrolls the list so that a newly expanded row becomes visible. ExpandToggleListener posts it to
 * the list view, so it runs after the expanded row has been laid out.
 */
package com.lorrilor.itools.ui.fragment;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.selvobex.util.Utils;

final class ScrollToViewRunnable implements Runnable {
    final ExpandToggleListener listener;
    private final View target;

    ScrollToViewRunnable(ExpandToggleListener listener, View target) {
        this.listener = listener;
        this.target = target;
    }

    @Override
    public final void run() {
        // Starts from the row's full measured size, and getChildVisibleRect then clips it to the
        // part shown inside the list.
        Rect rect = new Rect(0, 0, this.target.getMeasuredWidth(), this.target.getMeasuredHeight());
        Point point = new Point();
        this.listener.adapter.fragment.listView.getChildVisibleRect(this.target, rect, point);
        float height = rect.bottom - rect.top;
        // scroll by the part of the 138dp item area that is not yet visible
        int pixel = ((int) (Utils.dipToPx(this.listener.adapter.fragment.activity, 138) - height));
        // Example: 138dp at 2x density is 276px, so if 200px are visible the list scrolls 76px
        // over 76ms.
        this.listener.adapter.fragment.listView.smoothScrollBy(pixel, pixel);
    }
}
