/*
 * Runnable that, when run, re-binds the detail activity reached through its DownloadStateCallback
 * owner by calling bindEntity.
 */
package com.lorrilor.itools.markets.ui.activity;

final class FinishDownloadRefresher implements Runnable {
    final DownloadStateCallback owner;

    FinishDownloadRefresher(DownloadStateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.bindEntity();
    }
}
