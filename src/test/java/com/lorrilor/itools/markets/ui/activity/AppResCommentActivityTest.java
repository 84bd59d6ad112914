/*
 * Opens AppResCommentActivity for one app id against StandInServer and waits until the comment
 * list has an adapter. It then reads every item and compares them in order with the comments the
 * server holds for that app.
 */
package com.lorrilor.itools.markets.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInServer;

/**
 * The comment screen shows the comments the market (the stand-in server) holds for the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AppResCommentActivityTest {

    @Test
    public void showsTheAppsComments() throws Exception {
        StandInServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppResCommentActivity.class)
                .putExtra("id", "com.example.notes");
        AppResCommentActivity activity = Robolectric.buildActivity(AppResCommentActivity.class, intent).setup().get();
        // The list has no id to look it up by; it is the first child of the content root.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The comments load off the main thread and the adapter is set through the main looper, so
        // the loop idles and sleeps for up to 10 s until it appears.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        ListAdapter adapter = list.getAdapter();
        // Each adapter item is the comment's text as a String, kept in server order.
        String[] shown = new String[adapter.getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = (String) adapter.getItem(i);
        }
        // stubs/catalogue.json, com.example.notes
        assertEquals(Arrays.asList("很好用", "界面清爽，希望加入云同步"), Arrays.asList(shown));
    }
}
