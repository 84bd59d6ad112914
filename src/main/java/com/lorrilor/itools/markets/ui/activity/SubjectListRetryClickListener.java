/*
 * Retry click for the subject list: it swaps the error view for the loading layout, then calls
 * startLoad. The swap comes first so progress shows during the request.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class SubjectListRetryClickListener implements View.OnClickListener {
    final AppResSubjectListActivity activity;

    SubjectListRetryClickListener(AppResSubjectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.errorView.setVisibility(View.GONE);
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.startLoad();
    }
}
