/*
 * Redraws the visible rows on the handler's thread after a deleted download's tags were cleared.
 */
package com.lorrilor.itools.ui.adapter;

final class RemoveRefreshRunnable implements Runnable {

    final RemoveDownloadRunnable task;

    RemoveRefreshRunnable(RemoveDownloadRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.refresher.refreshVisibleItems();
    }
}
