/*
 * Runnable that redraws the activity held by its DownloadStateCallback owner by calling bindEntity
 * each time it runs.
 */
package com.lorrilor.itools.markets.ui.activity;

final class DownloadPausedRunnable implements Runnable {
    final DownloadStateCallback owner;

    DownloadPausedRunnable(DownloadStateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.bindEntity();
    }
}
