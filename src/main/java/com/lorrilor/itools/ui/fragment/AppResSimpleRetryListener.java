/*
 * This is the error view's click handler for ResourceListFragment; it only calls loadData and
 * leaves the view switching to that method.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;

final class AppResSimpleRetryListener implements View.OnClickListener {
    final ResourceListFragment fragment;

        AppResSimpleRetryListener(ResourceListFragment resourceListFragment) {
            this.fragment = resourceListFragment;
        }

        @Override
        public final void onClick(View view) {
            this.fragment.loadData();
        }
}
