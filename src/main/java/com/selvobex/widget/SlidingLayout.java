package com.selvobex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout with a menu on either side; closing a menu scrolls the content back into place.
 */
public class SlidingLayout extends FrameLayout {
    boolean leftMenuOpen;
    boolean rightMenuOpen;

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void closeLeftMenu() {
        leftMenuOpen = false;
        scrollTo(0, 0);
    }

    final void closeRightMenu() {
        rightMenuOpen = false;
        scrollTo(0, 0);
    }
}
