/*
 * Keeps a map from package name to PackageInfo for every installed package. register() fills the
 * map from the package manager, then registers a PackageReceiver for add, remove and replace
 * broadcasts. That receiver updates the map and packageManager fields directly. Both fields must
 * be set by register() before any broadcast arrives. unregister() needs the context saved by
 * register().
 */
package com.lorrilor.itools.markets;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Iterator;

public final class PackageMonitor {
	/**
	 * Package-private so PackageReceiver can read and update it without accessors.
	 */
	HashMap<String,PackageInfo> installedPackages;
	PackageManager packageManager;

    protected PackageMonitor() {
        this.installedPackages = new HashMap<String, PackageInfo>();
    }

    /**
     * Created eagerly, so in the shown code getInstance() returns this object and never reaches
     * its null branch.
     */
    private static PackageMonitor instance = new PackageMonitor();

    public static synchronized PackageMonitor getInstance() {
        if (instance == null) {
            instance = new PackageMonitor();
        }

        return instance;
    }

    private Context context;
    private PackageReceiver receiver;

    public final synchronized void register(Context context) {
        this.context = context;

        this.packageManager = this.context.getPackageManager();
        // Flags 0 asks for the basic PackageInfo with no extra sections.
        Iterator<PackageInfo> iterator = packageManager.getInstalledPackages(0)
                .iterator();
        PackageInfo info;
        while (iterator.hasNext()) {
            info = iterator.next();
            installedPackages.put(info.packageName, info);
        }

        this.receiver = new PackageReceiver(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme or it matches
        // none of them.
        filter.addDataScheme("package");
        this.context.registerReceiver(this.receiver, filter);
    }

    public final synchronized void unregister() {
        // Skips the call when register() never ran, because no receiver exists then.
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
        }
    }
}
