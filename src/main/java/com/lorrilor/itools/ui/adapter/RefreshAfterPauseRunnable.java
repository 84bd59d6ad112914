package com.lorrilor.itools.ui.adapter;

/**
 * Redraws the visible rows after a pause.
 */
final class RefreshAfterPauseRunnable implements Runnable {

    final DownloadRefresher outer;

    RefreshAfterPauseRunnable(DownloadRefresher outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.refreshVisibleItems();
    }
}
