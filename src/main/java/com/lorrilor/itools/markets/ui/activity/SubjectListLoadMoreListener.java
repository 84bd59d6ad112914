/*
 * Load-more callback for AppResSubjectListActivity that fetches the next page by calling its
 * startLoad each time it fires.
 */
package com.lorrilor.itools.markets.ui.activity;

import com.lorrilor.itools.ui.adapter.OnLoadMoreListener;

final class SubjectListLoadMoreListener implements OnLoadMoreListener {
    final AppResSubjectListActivity activity;

    SubjectListLoadMoreListener(AppResSubjectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        activity.startLoad();
    }
}
