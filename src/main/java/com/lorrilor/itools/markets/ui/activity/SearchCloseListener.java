/*
 * Action-expand listener whose collapse finishes SearchActivity; both callbacks return true.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.view.MenuItem;

final class SearchCloseListener implements android.support.v4.view.MenuItemCompat.OnActionExpandListener {
    final SearchActivity activity;

    SearchCloseListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        activity.finish();
        return true;
    }
}
