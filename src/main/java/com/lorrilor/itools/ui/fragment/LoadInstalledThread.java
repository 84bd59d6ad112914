/*
 * Runs fragment.loadInstalledApps on its own thread, which is only the case when it is started
 * with start() rather than run().
 */
package com.lorrilor.itools.ui.fragment;

final class LoadInstalledThread extends Thread {
    final InstalledFragment fragment;

    LoadInstalledThread(InstalledFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadInstalledApps();
    }
}
