/*
 * Checks that refreshVisibleItems, in DownloadRefreshController for app lists and
 * DownloadRefresher for ringtones, rebinds the on-screen row of the entity whose download state
 * changed. It must pick that row even under a header or after scrolling. Both tests share one
 * plain Activity and ListView, put on screen by show.
 */
package com.lorrilor.itools.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.api.ApiClient;
import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.bean.RingtoneEntity;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.player.RingtonePlayer;
import com.lorrilor.itools.storage.InstalledAppRegistry;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;

/**
 * A download state change refreshes, in place, the row that shows the changed entity.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRefreshTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity and list.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final ListView list = new ListView(activity);

    /**
     * Attaches the adapter and shows the list, scrolled so that position first is at the top. The
     * idle lets rows be laid out before the test reads children.
     */
    private void show(android.widget.ListAdapter adapter, int first) {
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.setSelection(first);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSubjectRowUnderTheHeaderRefreshesFromItsOwnApp() throws Exception {
        StandInServer.start();
        ArrayList<AppResSimpleEntity> apps = ApiClient.getAppList(0, 2, "m=applist&gid=201");
        HeaderAppListAdapter adapter = new HeaderAppListAdapter(activity, apps);
        show(adapter, 0);

        String b = apps.get(1).id;
        // Marks the second app as installed at its own version only for the refresh, and removes
        // the entry right after.
        InstalledAppRegistry.getInstance().installedVersions.put(b, apps.get(1).version_code);
        new DownloadRefreshController(new Handler(), apps, adapter, list).refreshVisibleItems();
        InstalledAppRegistry.getInstance().installedVersions.remove(b);

        String open = activity.getString(R.string.open);
        // Child 0 is the header, so app 0 is child 1 and app 1 is child 2. Only child 2 may read
        // "open", which shows each row was rebound from its own app and not shifted by one.
        assertNotEquals(open, ((AppResListViewHolder) list.getChildAt(1).getTag()).option.getText().toString());
        assertEquals(open, ((AppResListViewHolder) list.getChildAt(2).getTag()).option.getText().toString());
    }

    @Test
    public void aScrolledRingtoneListRefreshesTheRowOfTheFinishedRingtone() {
        ArrayList<RingtoneEntity> tones = new ArrayList<RingtoneEntity>();
        for (int i = 0; i < 30; i++) {
            RingtoneEntity tone = new RingtoneEntity();
            tone.name = "tone " + i;
            tones.add(tone);
        }
        // No first argument is needed to build rows here.
        RingtoneAdapter adapter = new RingtoneAdapter(null, activity, tones, RingtonePlayer.getInstance(activity));
        show(adapter, 10);
        // Reads the actual top position back rather than assuming 10.
        int first = list.getFirstVisiblePosition();
        // Only the entity in the third visible row gets a finished download.
        tones.get(first + 2).setTag("dl_finish", new DownloadRecord());

        new DownloadRefresher(new Handler(), tones, adapter, list).refreshVisibleItems();

        // Child 2 is the third visible row, so it must show tone first + 2. The name check proves
        // the right row was picked.
        RingtoneViewHolder row = (RingtoneViewHolder) list.getChildAt(2).getTag();
        assertEquals("tone " + (first + 2), ((TextView) row.nameText).getText().toString());
        // A finished ringtone row shows the ringtone_setting drawable on its action button.
        assertEquals(R.drawable.ringtone_setting, shadowOf(row.actionButton.getBackground()).getCreatedFromResId());
    }
}
