/*
 * Runnable that keeps one MenuItem and passes it to MenuItemCompat.expandActionView when run, so the call can be posted and
 * made later.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.view.MenuItem;

final class MenuItemExpandTask implements Runnable {
    final SearchActivity activity;
    private final MenuItem item;

    MenuItemExpandTask(SearchActivity activity, MenuItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        android.support.v4.view.MenuItemCompat.expandActionView(item);
    }
}
