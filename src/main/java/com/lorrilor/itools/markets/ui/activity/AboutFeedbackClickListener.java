/*
 * Click listener that forwards every click to AboutActivity's sendFeedbackEmail, whichever view it
 * is attached to.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class AboutFeedbackClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutFeedbackClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.sendFeedbackEmail();
    }
}
