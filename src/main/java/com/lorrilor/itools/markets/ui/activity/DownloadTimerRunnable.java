/*
 * Runnable that, when run, re-binds the detail activity reached through its DownloadStateCallback
 * owner by calling bindEntity.
 */
package com.lorrilor.itools.markets.ui.activity;

final class DownloadTimerRunnable implements Runnable {
    final DownloadStateCallback owner;

    DownloadTimerRunnable(DownloadStateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.bindEntity();
    }
}
