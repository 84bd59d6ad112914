/*
 * Callback whose a() finishes SearchActivity and always returns true.
 */
package com.lorrilor.itools.markets.ui.activity;

final class SearchCloseListener implements android.support.v4.view.af {
    final SearchActivity activity;

    SearchCloseListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean a() {
        activity.finish();
        return true;
    }
}
