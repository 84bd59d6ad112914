/*
 * Loads the ringtone category list from the server and checks the names it shows. It then taps a
 * category and follows the started intent into the detail activity's ringtone list. The static
 * helpers await and texts are also used by the other fragment tests in this package, to wait for
 * list rows and read their labels.
 */
package com.lorrilor.itools.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.markets.ui.activity.RingtoneCategoryDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StandInServer;

/**
 * The ringtone category page: the server's categories two to a row; a category opens its ringtone list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CategoryListFragmentTest {

    @Test
    public void showsTheCategoriesAndOpensTheRingtonesOfOne() throws Exception {
        StandInServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CategoryListFragment fragment = new CategoryListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit at once, so the fragment has its view and listView before onShow and the
        // wait.
        activity.getSupportFragmentManager().executePendingTransactions();
        fragment.onShow();
        await(fragment.listView, 2);
        assertEquals("[流行金曲, 经典老歌, 搞笑铃声]", texts(fragment.listView,
                R.id.wallpaper_category_item_name_left_tv, R.id.wallpaper_category_item_name_right_tv).toString());

        // Row 0's right cell is the second category, so the intent should carry that category's
        // gid and name.
        fragment.listView.getChildAt(0).findViewById(R.id.wallpaper_category_item_right_tv).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneCategoryDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("classic", started.getStringExtra("gid"));
        assertEquals("经典老歌", started.getStringExtra("intent_name"));

        // Builds the detail activity from the very intent the tap started, so the checks below
        // follow the extras the list actually sent.
        RingtoneCategoryDetailActivity detail = Robolectric.buildActivity(RingtoneCategoryDetailActivity.class, started)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RingtoneListFragment list = (RingtoneListFragment) detail.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        await(list.listView, 2);
        assertEquals("[月光小夜曲.mp3, 老式电话铃.mp3]", texts(list.listView, R.id.ringtone_name).toString());
    }

    /**
     * Idles the main looper and sleeps 50 ms until the list has at least rows children, giving up
     * after 200 rounds. It returns either way, so a timeout shows up as a failed assertion in the
     * caller.
     */
    static void await(ListView list, int rows) throws Exception {
        for (int i = 0; i < 200 && list.getChildCount() < rows; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Walks the laid-out children in order and, within each, the ids in the order given, adding
     * only views that exist and are shown. With three categories two to a row, row 0 gives two
     * names and row 1 only its left one, so the list holds three.
     */
    static List<String> texts(ListView list, int... ids) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                View text = list.getChildAt(i).findViewById(id);
                if (text != null && text.isShown())
                    texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }
}
