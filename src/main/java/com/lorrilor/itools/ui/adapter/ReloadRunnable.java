package com.lorrilor.itools.ui.adapter;

/**
 * Redraws the visible rows after a pause.
 */
final class ReloadRunnable implements Runnable {

    final DownloadRefresher outer;

    ReloadRunnable(DownloadRefresher outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.refreshVisibleItems();
    }
}
