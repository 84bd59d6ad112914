/*
 * Redraws the refresher's visible rows on the handler's thread after a download pause.
 */
package com.lorrilor.itools.ui.adapter;

final class RefreshAfterPauseRunnable implements Runnable {

    final DownloadRefresher refresher;

    RefreshAfterPauseRunnable(DownloadRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        refresher.refreshVisibleItems();
    }
}
