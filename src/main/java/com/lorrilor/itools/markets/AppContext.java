/*
 * Application object that keeps itself in a static field and starts shared services when the
 * process starts. At startup it starts package tracking, scans installed apps into the registry,
 * copies the Wi-Fi-only image preference into that registry, opens the image cache and creates the
 * database helper. onTerminate closes the image cache and stops package tracking.
 */
package com.lorrilor.itools.markets;

import android.app.Application;

import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.storage.DatabaseHelper;
import com.lorrilor.itools.storage.InstalledAppRegistry;
import com.selvobex.util.AppActionHelper;

public class AppContext extends Application {
    /**
     * Null until onCreate runs, so getInstance() returns null before the application is created.
     */
    private static AppContext instance = null;

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Installs only while the dl_finish_install preference is on, and it defaults to true
     * when never stored.
     */
    public final void installAfterDownload(String apkPath) {
        if (!AppConfig.isDlFinishInstall(this))
            return;

        AppActionHelper.installApk(this, apkPath);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set before the rest of the setup, so getInstance() already returns this object while it
        // runs.
        instance = this;
        
        PackageMonitor.getInstance().register(this);
        InstalledAppRegistry.getInstance().scanInstalledApps(this
                .getApplicationContext());
        // The preference is read once here. The registry keeps that copy rather than reading the
        // preference again.
        InstalledAppRegistry.getInstance().wifiOnlyImages = AppConfig.isOnlyWifiLoadingImage(this);
        
        ImageLoader.init(this, "appmarket/appmarket/imagecache");
        
        DatabaseHelper.getInstance(this);
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
        ImageLoader.getInstance().closeCacheAsync();
        
        PackageMonitor.getInstance().unregister();
    }
    
}
