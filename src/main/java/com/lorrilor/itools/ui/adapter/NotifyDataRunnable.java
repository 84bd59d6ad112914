/*
 * Redraws the refresher's adapter on the handler's thread after a new download was bound to a
 * ringtone.
 */
package com.lorrilor.itools.ui.adapter;

final class NotifyDataRunnable implements Runnable {

    final BindDownloadRunnable task;

    NotifyDataRunnable(BindDownloadRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.refresher.adapter.notifyDataSetChanged();
    }
}
