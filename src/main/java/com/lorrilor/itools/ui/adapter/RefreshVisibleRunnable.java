/*
 * Redraws the refresher's visible rows on the handler's thread each time the download timer fires.
 */
package com.lorrilor.itools.ui.adapter;

final class RefreshVisibleRunnable implements Runnable {

    final DownloadRefresher refresher;

    RefreshVisibleRunnable(DownloadRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        refresher.refreshVisibleItems();
    }
}
