package com.lorrilor.itools.ui.fragment;

/**
 * Loads the installed apps off the UI thread.
 */
final class LoadInstalledThread extends Thread {
    final InstalledFragment f;

    LoadInstalledThread(InstalledFragment fragent) {
        this.f = fragent;
    }

    @Override
    public final void run() {
        f.loadInstalledApps();
    }
}
