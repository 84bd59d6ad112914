/*
 * Click listener that forwards any click to the owning AboutActivity's openWebsite, whichever view
 * was clicked.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class AboutWebsiteClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutWebsiteClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openWebsite();
    }
}
