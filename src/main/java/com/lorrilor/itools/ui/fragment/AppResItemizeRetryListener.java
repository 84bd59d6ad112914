/*
 * Tapping the error view reruns loadData, which shows the loading child again and starts a new
 * category fetch.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;

final class AppResItemizeRetryListener implements View.OnClickListener {
    final AppResItemizeFragment fragment;

        AppResItemizeRetryListener(AppResItemizeFragment appResItemizeFragment) {
            this.fragment = appResItemizeFragment;
        }

        @Override
        public final void onClick(View view) {
            this.fragment.loadData();
        }
}
