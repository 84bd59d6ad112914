/*
 * Checks that AppUpdater.fetchRenewApks returns only installed apps whose package is in the
 * catalogue served by StandInServer and whose catalogue versionCode is higher. The three installed
 * entries cover a newer version, an equal version and an unknown package, so exactly one result is
 * expected.
 */
package com.lorrilor.itools.api;

import static org.junit.Assert.assertEquals;

import com.lorrilor.itools.bean.AppEntity;
import com.lorrilor.itools.bean.AppResSimpleEntity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;

/**
 * The installed-apps update check against the stand-in server (stubs/catalogue.json).
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    @Test
    public void updateCheckListsOnlyInstalledAppsWithANewerVersionCode() throws Exception {
        StandInServer.start();
        ArrayList<AppEntity> installed = new ArrayList<AppEntity>();
        installed.add(installed("com.example.notes", 20)); // the catalogue has 21
        installed.add(installed("com.example.chat", 61)); // the catalogue has 61
        installed.add(installed("org.elsewhere.app", 1)); // not in the catalogue

        ArrayList<AppResSimpleEntity> renew = AppUpdater.fetchRenewApks(installed);

        assertEquals(1, renew.size());
        assertEquals("com.example.notes", renew.get(0).id);
        assertEquals(21, renew.get(0).version_code);
    }

    /**
     * Builds an installed-app entry with only the package name and versionCode set.
     */
    static AppEntity installed(String pkg, int versionCode) {
        AppEntity app = new AppEntity();
        app.setPkgName(pkg);
        app.setVersionCode(versionCode);
        return app;
    }
}
