/*
 * Checks that a task added through DownloadManager before any list has loaded ends as exactly one
 * finished record and leaves no task behind. The test clears the singleton fields of
 * DatabaseHelper and DownloadManager by reflection, so getInstance builds a fresh manager. It also
 * sets external storage to mounted.
 */
package com.lorrilor.itools.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.lorrilor.itools.storage.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void aTaskAddedFirstLeavesNoTwinWhenItFinishes() throws Exception {
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        DownloadManagerApi manager = DownloadManager.getInstance();

        // As the big wallpaper screen does when no list has been shown yet.
        manager.addTask("http://files.example/img/640x960/wp-1.png", "wp-1.png",
                "http://files.example/img/160x240/wp-1.png", 1422, null);
        assertEquals(1, manager.getTasks().size());
        // Polls up to 200 times with a 50 ms pause, about 10 s in all, running queued main-looper
        // work each round so callbacks posted there are delivered.
        for (int i = 0; i < 200 && manager.getRecords().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, manager.getRecords().size());
        assertEquals(0, manager.getTasks().size());
    }
}
