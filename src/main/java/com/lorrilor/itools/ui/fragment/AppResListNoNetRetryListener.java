/*
 * The retry button in the offline update view calls loadData, and run then checks connectivity
 * again before choosing between the update lookup and the API.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;

final class AppResListNoNetRetryListener implements View.OnClickListener {
    final AppResListFragment fragment;

        AppResListNoNetRetryListener(AppResListFragment appResListFragment) {
            this.fragment = appResListFragment;
        }

        @Override
        public final void onClick(View view) {
            this.fragment.loadData();
        }
}
