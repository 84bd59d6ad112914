package com.lorrilor.itools.markets.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.light.LinedViewGroup;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchActivityTest {

    @Test
    public void showsTheHotWordsAndATappedOneFindsItsApp() throws Exception {
        StandInServer.start();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        ViewGroup hotWords = (ViewGroup) activity.findViewById(R.id.linedviewgroup);
        // Polls at most 200 times, 50 ms apart (about 10 s), running queued main-looper tasks
        // until the hot words arrive. The loop stops at the first child, so the count of 6 is
        // checked once, right after they land.
        for (int i = 0; i < 200 && hotWords.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(6, hotWords.getChildCount());
        TextView first = (TextView) hotWords.getChildAt(0);
        assertEquals("便签", first.getText().toString());

        first.performClick();
        // Same bounded poll, now waiting for the click's search to fill searchResults.
        for (int i = 0; i < 200 && activity.searchResults.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle lets the ListView lay out rows for the data that just arrived, so
        // getChildAt(0) below is a real row.
        shadowOf(Looper.getMainLooper()).idle();
        ListView results = (ListView) activity.findViewById(R.id.listview);
        // getCount includes footer views, so they are subtracted to leave only app rows.
        assertEquals(1, results.getCount() - results.getFooterViewsCount());
        TextView name = (TextView) results.getChildAt(0).findViewById(R.id.text1);
        assertEquals("Notes 便签本", name.getText().toString());
    }

    @Test
    public void aNewQueryWhileTheLastIsStillSearchedShowsOnlyItsOwnApps() throws Exception {
        StandInServer.start();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        // The second submit follows at once, so the first search can still be running when the
        // second starts.
        activity.onQueryTextSubmit("notes");
        activity.onQueryTextSubmit("calculator");
        for (int i = 0; i < 200 && activity.searchResults.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // After the first results land, ten more 50 ms waits with idles give a late "notes" answer
        // time to arrive. If it were applied, the size or the name checked below would differ.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, activity.searchResults.size());
        assertEquals("Calculator 计算器", activity.searchResults.get(0).name);
    }

    @Test
    public void stopsListeningToDownloadsWhenClosed() {
        StandInServer.start();
        // Reads LocalBroadcastManager's private receiver map by reflection. Its size must be the
        // same before and after the activity is set up and destroyed, so each receiver the
        // activity registers must be removed.
        Map<?, ?> receivers = ReflectionHelpers.getField(
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mReceivers");
        int before = receivers.size();
        Robolectric.buildActivity(SearchActivity.class).setup().destroy();
        assertEquals(before, receivers.size());
    }

    @Test
    public void hotWordRowsStartAtTheGroupsOwnLeftEdge() {
        LinedViewGroup group = new LinedViewGroup(RuntimeEnvironment.getApplication(), null);
        for (int i = 0; i < 2; i++) {
            View word = new View(RuntimeEnvironment.getApplication());
            word.setMinimumWidth(120);
            word.setMinimumHeight(40);
            word.setLayoutParams(new ViewGroup.MarginLayoutParams(120, 40));
            group.addView(word);
        }
        // Both specs are 0, which is MeasureSpec mode UNSPECIFIED with size 0. Laid out at left
        // 100, children still report lefts relative to the group: 0 for the first, then 0 + 120 =
        // 120 for the second, since the margins are 0.
        group.measure(0, 0);
        group.layout(100, 0, 400, 200);
        assertEquals(0, group.getChildAt(0).getLeft());
        assertEquals(120, group.getChildAt(1).getLeft());
    }
}
