/*
 * Tapping the error view swaps the error layout for the loading layout and calls loadData, which
 * does nothing if a load is still marked as in progress.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;

final class AppResListRetryListener implements View.OnClickListener {
    final AppResListFragment fragment;

        AppResListRetryListener(AppResListFragment appResListFragment) {
            this.fragment = appResListFragment;
        }

        @Override
        public final void onClick(View view) {
            this.fragment.errorView.setVisibility(View.GONE);
            this.fragment.loadingLayout.setVisibility(View.VISIBLE);
            this.fragment.loadData();
        }
}
