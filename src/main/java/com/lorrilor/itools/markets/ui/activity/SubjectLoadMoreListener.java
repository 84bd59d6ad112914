/*
 * Load-more callback that asks AppResSubjectActivity for its next batch by calling startLoad, with
 * no condition of its own.
 */
package com.lorrilor.itools.markets.ui.activity;

import com.lorrilor.itools.ui.adapter.OnLoadMoreListener;

final class SubjectLoadMoreListener implements OnLoadMoreListener {
    final AppResSubjectActivity activity;

    SubjectLoadMoreListener(AppResSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        activity.startLoad();
    }
}
