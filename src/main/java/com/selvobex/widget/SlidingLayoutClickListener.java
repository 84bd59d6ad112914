/*
 * A click closes whichever side menus of the SlidingLayout are open; each side is checked on its
 * own, so both close if both are open.
 */
package com.selvobex.widget;

import android.view.View;

final class SlidingLayoutClickListener implements View.OnClickListener {
    final SlidingLayout layout;

    SlidingLayoutClickListener(SlidingLayout slidingLayout) {
        layout = slidingLayout;
    }

    @Override
    public final void onClick(View v) {
        if (layout.leftMenuOpen)
            layout.closeLeftMenu();
        if (layout.rightMenuOpen)
            layout.closeRightMenu();
    }
}
