/*
 * Load-more callback that asks AppResSubjectActivity for its next batch by calling startLoad, with
 * no condition of its own.
 */
package com.lorrilor.itools.markets.ui.activity;

import com.lorrilor.itools.ui.adapter.OnLoadMoreListener;

final class SubjectRetryListener implements OnLoadMoreListener {
    final AppResSubjectActivity activity;

    SubjectRetryListener(AppResSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        activity.startLoad();
    }
}
