/*
 * Load-more callback for search results that calls startSearch only while the activity's
 * hasMore flag is set; once that flag is false it does nothing.
 */
package com.lorrilor.itools.markets.ui.activity;

import com.lorrilor.itools.ui.adapter.OnLoadMoreListener;

final class SearchLoadMoreListener implements OnLoadMoreListener {
    final SearchActivity activity;

    SearchLoadMoreListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        if (this.activity.hasMore)
            this.activity.startSearch();
    }
}
