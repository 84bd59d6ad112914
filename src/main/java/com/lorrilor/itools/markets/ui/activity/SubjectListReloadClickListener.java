/*
 * Click listener that calls AppResSubjectListActivity's startLoad again without touching the error
 * or loading views.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

final class SubjectListReloadClickListener implements View.OnClickListener {
    final AppResSubjectListActivity activity;

    SubjectListReloadClickListener(AppResSubjectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startLoad();
    }
}
