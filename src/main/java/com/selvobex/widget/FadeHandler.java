/*
 * Drives SectionIndexScroller's fade animation: each message reads the scroller's shared state and
 * alpha, steps alpha, redraws the list and posts the next tick 10 ms later through scheduleFade.
 */
package com.selvobex.widget;

import android.os.Handler;
import android.os.Message;

final class FadeHandler extends Handler {
    final SectionIndexScroller scroller;

    FadeHandler(SectionIndexScroller indexScroller) {
        scroller = indexScroller;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (scroller.state) {
        case SectionIndexScroller.STATE_SHOWING :
            // Alpha closes 20% of its gap to 1 per tick: 0, 0.2, 0.36, 0.488…; on the 11th tick it
            // passes 0.9 and snaps to 1.
            scroller.alpha = (float) (scroller.alpha + (1.0F - scroller.alpha) * 0.2D);
            if (scroller.alpha > 0.9D) {
                scroller.alpha = 1.0F;
                scroller.setState(SectionIndexScroller.STATE_DRAGGING);
            }
            scroller.listView.invalidate();
            scroller.scheduleFade(10L);
            break;

        case SectionIndexScroller.STATE_DRAGGING :
            // The tick posted after the fade-in completes lands here, and HIDING starts a 3-second
            // hold before fading out.
            scroller.setState(SectionIndexScroller.STATE_HIDING);
            break;

        case SectionIndexScroller.STATE_HIDING :
            // Alpha loses 20% per tick: 1, 0.8, 0.64…; on the 11th tick it drops below 0.1, snaps
            // to 0 and the strip is hidden.
            scroller.alpha = (float) (scroller.alpha - scroller.alpha * 0.2D);
            if (scroller.alpha < 0.1D) {
                scroller.alpha = 0.0F;
                scroller.setState(SectionIndexScroller.STATE_HIDDEN);
            }
            scroller.listView.invalidate();
            scroller.scheduleFade(10L);
            break;

        default:
            break;
        }
    }
}
