package com.lorrilor.itools.ui.adapter;

/**
 * Timer tick work that runs on the handler thread.
 */
final class RefreshVisibleRunnable implements Runnable {

    final DownloadRefresher outer;

    RefreshVisibleRunnable(DownloadRefresher outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.refreshVisibleItems();
    }
}
