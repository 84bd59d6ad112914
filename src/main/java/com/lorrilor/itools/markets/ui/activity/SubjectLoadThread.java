/*
 * Background thread whose only work is running the activity's loadData away from the thread that
 * starts it.
 */
package com.lorrilor.itools.markets.ui.activity;

final class SubjectLoadThread extends Thread {
    final AppResSubjectActivity activity;

    SubjectLoadThread(AppResSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.loadData();
    }
}
