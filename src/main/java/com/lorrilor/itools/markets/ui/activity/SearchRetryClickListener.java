/*
 * Click listener that calls SearchActivity's startSearch whenever its view is clicked,
 * whichever view that is.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class SearchRetryClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchRetryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startSearch();
    }
}
