/*
 * Click listener that reloads AppResSubjectActivity by calling startLoad directly, leaving the
 * error and loading views as they are.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class SubjectReloadClickListener implements View.OnClickListener {
    final AppResSubjectActivity activity;

    SubjectReloadClickListener(AppResSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startLoad();
    }
}
