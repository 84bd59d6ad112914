/*
 * Opens AppResSoftItemizeActivity against StandInServer, waits until its grid has laid out rows,
 * and reads each row's title. It then taps the second category and checks the started
 * AppResItemizeActivity intent, including the query it will send and its title.
 */
package com.lorrilor.itools.markets.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StandInServer;

/**
 * The app categories screen: its grid lists the server's app categories, and a tapped one opens
 * that category's app list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppResSoftItemizeActivityTest {

    @Test
    public void listsTheAppCategoriesAndOpensATappedOne() throws Exception {
        StandInServer.start();
        AppResSoftItemizeActivity activity = Robolectric.buildActivity(AppResSoftItemizeActivity.class)
                .setup().visible().get();
        GridView grid = (GridView) activity.findViewById(R.id.listview);
        // The grid only gains children once the loaded categories reach its adapter and it has
        // laid out, so this waits for up to 10 s.
        for (int i = 0; i < 200 && grid.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.title1)).getText().toString());
        }
        assertEquals("[实用工具, 影音播放, 聊天社交]", titles.toString());

        // Tapping position 1 must pass on that category's request string in "http_extra" and its
        // name in "title".
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppResItemizeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("m=applist&gid=202", started.getStringExtra("http_extra"));
        assertEquals("影音播放", started.getStringExtra("title"));
    }
}
