/*
 * Retry click: hides the activity's error view and shows its loading layout before calling
 * startLoad, so progress is visible while the request runs again.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class SubjectRetryClickListener implements View.OnClickListener {
    final AppResSubjectActivity activity;

    SubjectRetryClickListener(AppResSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.errorView.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.startLoad();
    }
}
