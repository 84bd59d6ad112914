/*
 * Runs AppActionHelper.installApk under Robolectric with the root quick-install setting on, and
 * checks what the user sees. In the success case a minimal APK is fetched from StandInServer's
 * files.example host into the cache directory and installed. The test then follows the toasts to
 * the final notification. In the refusal case a non-archive file gets its package info injected
 * through the shadow PackageManager. That case expects a failure toast, an intent for the system
 * installer and no notification. Results that arrive later are read through waitForToast, which
 * keeps driving the main looper until they show up.
 */
package com.selvobex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.lorrilor.itools.markets.AppConfig;
import com.melviren.root.command.ResultStatus;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

/**
 * Install with root quick install on: through su and pm (the stand-ins in stubs/bin, first on the test PATH), and
 * the fall back to the system installer when pm refuses the file.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActionHelperTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set again before every test because Robolectric gives each test a fresh Application, so
        // a setting stored in one test is gone in the next.
        AppConfig.setRootQuickInstall(app, true);
    }

    @Test
    public void installsADownloadedApkThroughRoot() throws Exception {
        // start() returns at once when the server already runs in this JVM, so every test that
        // needs the files host may call it.
        StandInServer.start();
        File apk = new File(app.getCacheDir(), "notes.apk");
        // The path /apk/<id>.apk matches StandInServer.file, which serves the APK built for that
        // catalogue entry; REPLACE_EXISTING lets a rerun overwrite an earlier copy.
        try (InputStream in = new URL("http://files.example/apk/com.example.notes.apk").openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        AppActionHelper.installApk(app, apk.getPath());
        // Checked right after the call without idling, so the test expects this first toast to be
        // shown synchronously; the success toast comes later and needs waitForToast.
        assertEquals("正在安装\"com.example.notes\"", ShadowToast.getTextOfLatestToast());
        waitForToast("\"com.example.notes\"安装成功");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) relies on the fresh per-test environment, where the install result is the first
        // notification posted.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("\"com.example.notes\"安装成功, 点击打开", shadowOf(notification).getContentText());
        // The ongoing bit must be clear so that the finished notification can be dismissed by the
        // user.
        assertEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void aRefusedRootInstallFallsBackToTheSystemInstaller() throws Exception {
        // The device's parser takes the file, pm does not.
        File apk = new File(app.getCacheDir(), "broken.apk");
        Files.write(apk.toPath(), "not a zip".getBytes());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.broken";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The shadow answers getPackageArchiveInfo for this exact path whatever the file holds,
        // which is how the unparseable bytes still yield a package name.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);

        AppActionHelper.installApk(app, apk.getPath());
        // The expected text is the fallback prefix followed by the message of
        // ResultStatus.INSTALL_FIALED, concatenated with no separator.
        waitForToast("安装失败, 将启用普通模式安装." + ResultStatus.INSTALL_FIALED.getMessage());

        // The fallback is seen as a started activity: a VIEW intent typed as an APK archive, which
        // is what opens the system package installer.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    /**
     * Polls at most 200 times with a 50 ms sleep, about ten seconds in all. Each round idles the
     * main looper first so that toasts posted from background work get shown. The final
     * assertEquals turns a timeout into a failure that shows the last toast seen.
     */
    private static void waitForToast(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
