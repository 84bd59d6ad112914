/*
 * Walks from the subject list to one subject against StandInServer. The list screen's row names
 * are read, and a tapped row must start AppResSubjectActivity carrying the subject's id. That
 * intent then builds the subject screen, whose first row holds the subject's comment, with the app
 * names in the rows after it. shownNames waits for the rows and reads each name up to the footers.
 */
package com.lorrilor.itools.markets.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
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
 * The subjects: the list screen shows the server's subjects, a tapped one opens its own screen,
 * which shows the subject's comment over its apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class AppResSubjectListActivityTest {

    @Test
    public void listsTheSubjectsAndATappedOneShowsItsApps() throws Exception {
        StandInServer.start();
        AppResSubjectListActivity activity = Robolectric.buildActivity(AppResSubjectListActivity.class)
                .setup().visible().get();
        ListView subjects = (ListView) activity.findViewById(R.id.list);
        assertEquals("[效率必备, 周末休闲, 影音娱乐]", shownNames(subjects, 0).toString());

        // Tapping position 1 must pass the subject id "s2" to the next screen.
        subjects.performItemClick(subjects.getChildAt(1), 1, subjects.getItemIdAtPosition(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppResSubjectActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("s2", started.getStringExtra("subject_id"));

        // The subject screen is built from the very intent the list started, so it receives the
        // same extras the real flow would.
        AppResSubjectActivity subject = Robolectric.buildActivity(AppResSubjectActivity.class, started)
                .setup().visible().get();
        ListView apps = (ListView) subject.findViewById(R.id.list);
        // Names are read from index 1 on because child 0 is the row with the subject's comment,
        // checked on the next line.
        assertEquals("[Snake 贪吃蛇, 方块拼图, Chess 象棋大师, Runner 疾速跑酷, 街头格斗]", shownNames(apps, 1).toString());
        assertEquals("放松一下，来局小游戏", ((TextView) apps.getChildAt(0).findViewById(R.id.info)).getText().toString());
    }

    /** Waits for the list's rows, then gives the name on each row from the given one on. */
    private static List<String> shownNames(ListView list, int first) throws InterruptedException {
        // Waits while the list has at most 1 + first children; with first = 1 that means at least
        // three rows, so at least one app row follows the header. The limit is 10 s.
        for (int i = 0; i < 200 && list.getChildCount() <= 1 + first; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<String> names = new ArrayList<String>();
        // The loop stops before the footer rows, which are at the end of the children and hold no
        // name to read.
        for (int i = first; i < list.getChildCount() - list.getFooterViewsCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText().toString());
        }
        return names;
    }
}
