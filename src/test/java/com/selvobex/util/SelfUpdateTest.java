/*
 * Drives UpdateManager end to end against StandInServer. The first test fetches the update offer,
 * accepts it and waits for the install intent. It then checks that the notification counts the
 * whole downloaded file. The second test checks that ZlibUtil.decompress returns null for a body
 * that is not zlib. The await helper polls the main looper until a value appears.
 */
package com.selvobex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.idreamsky.gamecenter.R;

import java.io.File;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.StandInServer;

/**
 * The self-update: the zlib-posted version check, the offer, and the download whose notification
 * counts the bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {

    @Test
    public void checksDownloadsAndCountsTheBytes() throws Exception {
        StandInServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.setupActivity(Activity.class);
        UpdateManager updater = UpdateManager.getInstance(activity);
        updater.checkUpdate(true);
        // The offer appears only if StandInServer.selfUpdate answered update 1, which happens when
        // the catalogue's self version_code is greater than the v sent in the request.
        AlertDialog offer = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        // The positive button starts the download of the fullpack URL, files.example/apk/<self
        // id>.apk, from the same server.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The install intent comes only after the download ends, and its data must be a file URI
        // of exactly updater.apkPath.
        Intent install = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals("file://" + updater.apkPath, install.getDataString());
        // str_36 is given the same formatted size twice, so the last notification text must report
        // the full file length as both values.
        String size = SizeFormatter.formatSize(new File(updater.apkPath).length());
        assertEquals(String.format(activity.getString(R.string.str_36), size, size),
                updater.notificationBuilder.mContentText);
    }

    @Test
    public void aBodyThatIsNotZlibInflatesToNull() {
        // Garbage input has to come back as null rather than an exception; the second argument is
        // passed through without interpretation here.
        assertNull(ZlibUtil.decompress("<html>".getBytes(), 6));
    }

    /**
     * Like waitForToast, it idles the main looper and sleeps 50 ms per round for up to 200 rounds.
     * It returns the first non-null value, or fails with "timed out" after about ten seconds.
     */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = value.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
