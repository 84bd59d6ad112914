/*
 * Tests ringtone rows built by RingtoneAdapter.getView and the set-as-ringtone dialog from
 * DownloadOverAdapter. They cover "mm:ss" time text, a download click on an already complete file,
 * and a finished file becoming the default ringtone. RingtonePlayer is a singleton; tearDown
 * clears its static instance so the next test gets a new one.
 */
package com.lorrilor.itools.ui.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.RingtoneEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.download.DownloadTask;
import com.lorrilor.itools.player.RingtonePlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Ringtone rows: the length and play position as "mm:ss", a just completed download offered for
 * setting, and a finished ringtone set as the default ringtone from the downloads screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RingtoneRowsTest {
    /**
     * New per test instance, so dialogs and views don't carry over between tests.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @After
    public void tearDown() {
        // Drops the shared player so its current tone doesn't leak into another test.
        ReflectionHelpers.setStaticField(RingtonePlayer.class, "instance", null);
    }

    @Test
    public void showsLengthAndPlayPositionAsMinutesAndSeconds() throws Exception {
        // 225 s of length shows as 03:45, since 225 / 60 = 3 remainder 45.
        RingtoneEntity tone = new RingtoneEntity(new JSONObject()
                .put("name", "bell").put("size", "512KB").put("durtion", 225));
        RingtonePlayer player = RingtonePlayer.getInstance(activity);
        RingtoneAdapter adapter = new RingtoneAdapter(null, activity,
                new ArrayList<RingtoneEntity>(Arrays.asList(tone)), player);
        // Not playing: "length|size", with no spaces.
        assertEquals("03:45|512KB", durationText(adapter));

        // The player has no service here, but start still makes the tone the current one.
        player.start(tone);
        tone.playState = RingtoneEntity.PLAYSTATE.PLAY_STATE;
        // 83000 ms is 83 s, shown as 01:23. Playing uses "position/length | size", with spaces
        // around the bar.
        tone.currentPosition = 83000;
        assertEquals("01:23/03:45 | 512KB", durationText(adapter));
    }

    private String durationText(RingtoneAdapter adapter) {
        // A fresh row each call, with no recycled view and no parent.
        View row = adapter.getView(0, null, null);
        return ((TextView) row.findViewById(R.id.ringtone_duration_and_size)).getText().toString();
    }

    @Test
    public void offersToSetARingtoneWhoseDownloadHasJustCompleted() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "bell.mp3");
        Files.write(file.toPath(), new byte[] { 1, 2, 3 });
        DownloadTask task = new DownloadTask();
        task.setPath(file.getPath());
        // The total size matches the 3 bytes written, so the file counts as fully downloaded.
        task.setTotalSize(3);
        RingtoneEntity tone = new RingtoneEntity();
        tone.setTag("dl_down", task);
        RingtoneAdapter adapter = new RingtoneAdapter(null, activity,
                new ArrayList<RingtoneEntity>(Arrays.asList(tone)), RingtonePlayer.getInstance(activity));
        // Running count before the click; it must be unchanged afterwards, so no new download is
        // started.
        int running = DownloadManager.getInstance().getRunningCount();

        // The click on a complete file takes its path and opens the set dialog instead of
        // downloading again.
        adapter.getView(0, null, null).findViewById(R.id.ringtone_download).performClick();

        assertEquals(file.getPath(), tone.path);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(running, DownloadManager.getInstance().getRunningCount());
        // The existing task must not be queued again either.
        assertFalse(task.isQueued());
    }

    @Test
    public void setsAFinishedRingtoneAsTheDefaultRingtone() throws Exception {
        // A file in the app's Ringtone download folder, with parents created first.
        File file = new File(Environment.getExternalStorageDirectory(), "acme/gamecenter/download/Ringtone/bell.mp3");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] { 1, 2, 3 });
        DownloadRecord record = new DownloadRecord();
        record.setFilePath(file.getPath());
        DownloadOverAdapter adapter = new DownloadOverAdapter(activity,
                new ArrayList<DownloadRecord>(Arrays.asList(record)), null);
        View thumb = new View(activity);
        // A bare view with id 0 stands in for the clicked thumbnail of the one record.
        thumb.setId(0);
        adapter.itemClickListener.onClick(thumb);

        View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((CheckBox) dialog.findViewById(R.id.check1)).setChecked(true);
        dialog.findViewById(R.id.positiveButton).performClick();

        assertEquals(activity.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        // The default ringtone URI must point to a media row flagged IS_RINGTONE = 1, whose
        // content is the original 3 bytes.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        Cursor row = activity.getContentResolver().query(uri,
                new String[] { MediaStore.Audio.AudioColumns.IS_RINGTONE }, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(1, row.getInt(0));
        byte[] copy = new byte[3];
        activity.getContentResolver().openInputStream(uri).read(copy);
        assertArrayEquals(new byte[] { 1, 2, 3 }, copy);
    }
}
