/*
 * Keeps one shared instance holding a map from package name to version code and a flag that starts
 * as true. scanInstalledApps hands InstalledAppScanner to BackgroundTask, which fills the map away
 * from the caller.
 */
package com.lorrilor.itools.storage;

import android.content.Context;

import com.lorrilor.itools.net.BackgroundTask;

import java.util.HashMap;

public final class InstalledAppRegistry {
    private static InstalledAppRegistry instance;
    public boolean wifiOnlyImages;
    /**
     * Entries are only added by the scanner; this code never removes or updates them.
     */
    public HashMap<String, Integer> installedVersions;

    private InstalledAppRegistry() {
        this.installedVersions = new HashMap<String, Integer>();
        this.wifiOnlyImages = true;
    }

    public static synchronized InstalledAppRegistry getInstance() {
        if (instance == null) {
            instance = new InstalledAppRegistry();
        }
        return instance;
    }

    public final void scanInstalledApps(Context context) {
        // Returns before the scan finishes, so a caller that reads installedVersions right after
        // this call may find it empty or only partly filled.
        BackgroundTask.execute(new InstalledAppScanner(this, context), false);
    }
}
