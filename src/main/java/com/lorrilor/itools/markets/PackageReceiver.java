/*
 * Keeps the monitor's package map and the registry's version map in step with package broadcasts,
 * and posts a PackageEvent for each change. On add or replace it fetches fresh PackageInfo and
 * stores it before posting. On remove it posts first, then drops the package from both maps.
 */
package com.lorrilor.itools.markets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorrilor.itools.pkgevent.PackageAction;
import com.lorrilor.itools.pkgevent.PackageEvent;
import com.lorrilor.itools.storage.InstalledAppRegistry;

import de.greenrobot.event.EventBus;

final class PackageReceiver extends BroadcastReceiver {
	final PackageMonitor monitor;

    PackageReceiver(PackageMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PackageInfo info;
        if ((Intent.ACTION_PACKAGE_ADDED.equals(action))
                || (Intent.ACTION_PACKAGE_REPLACED.equals(action))) {
            // For a URI such as package:com.example.app, the scheme-specific part is the bare
            // package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            try {
                // Relies on packageManager having been set by PackageMonitor.register().
                info = this.monitor.packageManager.getPackageInfo(packageName,
                        0);

                this.monitor.installedPackages.put(packageName, info);
                // The registry stores only the version code, boxed as an Integer.
                InstalledAppRegistry.getInstance().installedVersions.put(packageName,info.versionCode);
                if (Intent.ACTION_PACKAGE_ADDED.equals(action))
                    EventBus.getDefault().post(new PackageEvent(PackageAction.Add, info));
                else
                    EventBus.getDefault().post(new PackageEvent(PackageAction.Replace, info));
            } catch (PackageManager.NameNotFoundException e) {
                // If the package has already gone by the time of the lookup, neither map changes
                // and no event is posted.
                e.printStackTrace();
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            String packageName = intent.getData().getSchemeSpecificPart();
            // Posted before the removal so the event can carry the last stored PackageInfo. That
            // info is null for a package the map never held.
            EventBus.getDefault().post(
                    new PackageEvent(PackageAction.Remove,
                            this.monitor.installedPackages.get(packageName)));
            InstalledAppRegistry.getInstance().installedVersions.remove(packageName);
            this.monitor.installedPackages.remove(packageName);
        }
    }
}
