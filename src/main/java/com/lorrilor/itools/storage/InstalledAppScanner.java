/*
 * Queries every activity that answers the MAIN intent in the LAUNCHER category. It then records
 * each package's versionCode in the InstalledAppRegistry singleton, skipping packages the map
 * already holds. It runs as a Runnable so scanInstalledApps can pass it to a background task.
 */
package com.lorrilor.itools.storage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

final class InstalledAppScanner implements Runnable {
    final InstalledAppRegistry registry;
    private final Context context;

    InstalledAppScanner(InstalledAppRegistry registry, Context context) {
        this.registry = registry;
        this.context = context;
    }

    @Override
    public final void run() {
        PackageManager packagemanager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");

        // Flags 0 asks for matching activities with no extra metadata; if the list is empty, the
        // loop does nothing and the map stays as it was.
        List<ResolveInfo> resolveInfos = packagemanager.queryIntentActivities(intent, 0);

        for (ResolveInfo resolveinfo : resolveInfos) {
            try {
                // A package with several launcher activities shows up once per activity; this
                // check means only its first entry is looked up, and a package already mapped
                // keeps its stored versionCode.
                if (!InstalledAppRegistry.getInstance().installedVersions.containsKey(resolveinfo.activityInfo.packageName)) {

                    // Throws NameNotFoundException if the package is gone by the time of this
                    // lookup; the empty catch skips that entry and the loop goes on to the next.
                    PackageInfo packageinfo = packagemanager.getPackageInfo(resolveinfo.activityInfo.packageName, 0);
                    InstalledAppRegistry.getInstance().installedVersions.put(packageinfo.packageName,
                        packageinfo.versionCode);
                }
            } catch (Exception exception) {
            }
        }
    }
}
