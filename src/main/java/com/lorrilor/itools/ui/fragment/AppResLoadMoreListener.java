/*
 * Registered on the fragment's LoadMoreScrollListener. It asks for the next page only while
 * hasMore holds, and otherwise just hides the loading layout.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;

import com.lorrilor.itools.ui.adapter.OnLoadMoreListener;

final class AppResLoadMoreListener implements OnLoadMoreListener {
    final AppResListFragment fragment;

        AppResLoadMoreListener(AppResListFragment appResListFragment) {
            this.fragment = appResListFragment;
        }

        @Override
        public final void onLoadMore() {
            if (this.fragment.hasMore) {
                this.fragment.loadData();
            } else {
                fragment.loadingLayout.setVisibility(View.GONE);
            }
        }
}
