/*
 * Redraws the visible rows on the handler's thread after a finished download has been re-tagged.
 */
package com.lorrilor.itools.ui.adapter;

final class FinishRefreshRunnable implements Runnable {

    final FinishDownloadRunnable task;

    FinishRefreshRunnable(FinishDownloadRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.refresher.refreshVisibleItems();
    }
}
