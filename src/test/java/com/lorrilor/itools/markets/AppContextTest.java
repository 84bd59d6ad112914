/*
 * Checks what AppContext sets up when it is created. A package-replaced broadcast must reach its
 * receiver, which posts a PackageEvent on EventBus and records the app's version code in
 * InstalledAppRegistry. A saved value in the AppConfig.APP_CONFIGS preferences must decide
 * InstalledAppRegistry.wifiOnlyImages on the next onCreate. The test instance subscribes itself to
 * EventBus through onEvent to see the posted event.
 */
package com.lorrilor.itools.markets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.lorrilor.itools.pkgevent.PackageAction;
import com.lorrilor.itools.pkgevent.PackageEvent;
import com.lorrilor.itools.storage.InstalledAppRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

/**
 * What the application sets up at start: the package monitor, and the saved Wi-Fi-only image
 * setting.
 */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest {
    /**
     * Robolectric builds the application named in the manifest, so this cast only holds when that
     * application is AppContext.
     */
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
    private PackageEvent event;

    /**
     * EventBus delivers to this method by its name once the test has registered itself for
     * PackageEvent; only the last event is kept.
     */
    public void onEvent(PackageEvent event) {
        this.event = event;
    }

    @Test
    public void anUpdatedAppIsReportedAsReplaced() {
        // The package is installed in the shadow package manager so that the receiver can read its
        // versionCode of 22 when the broadcast arrives.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.versionCode = 22;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);

        // Registration covers only the broadcast, and unregistering afterwards keeps events from
        // later tests away from this instance.
        EventBus.getDefault().register(this, PackageEvent.class);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.notes")));
        // The broadcast is delivered through the main looper, so idling runs the receiver and its
        // EventBus post before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this, PackageEvent.class);

        assertEquals(PackageAction.Replace, event.getAction());
        assertEquals(22, (int) InstalledAppRegistry.getInstance().installedVersions.get("com.example.notes"));
    }

    @Test
    public void theSavedWifiOnlyImageSettingHoldsFromStart() {
        // commit writes synchronously, so the value is on disk before onCreate reads it.
        app.getSharedPreferences(AppConfig.APP_CONFIGS, 0).edit()
                .putBoolean("only_wifi_loading_image", false).commit();
        app.onCreate(); // the next start
        // The flag has to follow the saved false, so the setting is read back at start rather than
        // left at some default.
        assertFalse(InstalledAppRegistry.getInstance().wifiOnlyImages);
    }
}
