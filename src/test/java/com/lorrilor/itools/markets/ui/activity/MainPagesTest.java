/*
 * Starts MainActivity through start(), which wires the MusicService binding and StandInServer
 * first. One test selects the options menu items and checks the screen and extras each started
 * intent names. The other clicks the seven drawer rows in turn, checking the fragment tags and
 * their shown and hidden state, then recreates the activity and counts the restored pages.
 */
package com.lorrilor.itools.markets.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.ListView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.service.MusicService;
import com.lorrilor.itools.ui.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.StandInServer;

/**
 * The main screen's drawer switches its seven pages through the ContentLayout: page i is the
 * fragment tagged "" + i, the shown one is told onShow and the others are hidden; a recreated
 * screen shows its pages again without adding them twice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainPagesTest {

    private static ActivityController<MainActivity> start() {
        StandInServer.start();
        // Robolectric hands a bound connection no binder unless it is given the service's.
        Application app = RuntimeEnvironment.getApplication();
        // The component name is mapped to the binder that a created MusicService returns from
        // onBind, so the activity's bindService connection is given a working binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
        // visible() attaches and lays out the views, so drawer clicks and fragment visibility
        // behave as they do on screen.
        return Robolectric.buildActivity(MainActivity.class).setup().visible();
    }

    @Test
    public void menuOpensRankingsEssentialsCategoriesAndSubjects() {
        MainActivity activity = start().get();
        // A real MenuBuilder filled by onCreateOptionsMenu lets findItem return the activity's own
        // items with their ids.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);

        // Each selection starts one activity, and getNextStartedActivity reads them back in the
        // order they were started.
        activity.onOptionsItemSelected(menu.findItem(R.id.game_ranking));
        Intent ranking = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppResRankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("m=rank&e=game", ranking.getStringExtra("http_extra"));
        assertEquals(activity.getString(R.string.menu_game_ranking), ranking.getStringExtra("title"));
        activity.onOptionsItemSelected(menu.findItem(R.id.app_ranking));
        assertEquals("m=rank&e=app", shadowOf(activity).getNextStartedActivity().getStringExtra("http_extra"));

        // items and screens are paired by index: item i must start screens[i].
        int[] items = { R.id.essential, R.id.game_itemize, R.id.soft_itemize, R.id.subject_list };
        Class<?>[] screens = { AppResEssentialActivity.class, AppResGameItemizeActivity.class,
                AppResSoftItemizeActivity.class, AppResSubjectListActivity.class };
        for (int i = 0; i < items.length; i++) {
            activity.onOptionsItemSelected(menu.findItem(items[i]));
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void drawerSwitchesTheSevenPages() {
        ActivityController<MainActivity> controller = start();
        ListView drawer = (ListView) controller.get().findViewById(R.id.left_drawer);
        FragmentManager manager = controller.get().getSupportFragmentManager();
        for (int i = 0; i < 7; i++) {
            // The click passes position and id i and no row view; idling then runs the fragment
            // transaction it queued.
            drawer.performItemClick(null, i, i);
            shadowOf(Looper.getMainLooper()).idle();
            BaseFragment page = (BaseFragment) manager.findFragmentByTag("" + i);
            // isEverShowed and isVisible must both hold for the clicked page before any earlier
            // page is checked.
            assertTrue(page.isEverShowed());
            assertTrue(page.isVisible());
            // Only pages 0..i-1 have been clicked so far, so only those are checked for being
            // hidden.
            for (int j = 0; j < i; j++) {
                assertTrue(manager.findFragmentByTag("" + j).isHidden());
            }
        }

        // recreate destroys the activity and builds a new one, whose fragment manager restores the
        // saved pages.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        manager = controller.get().getSupportFragmentManager();
        int pages = 0;
        // getFragments can hold null slots, so only non-null entries are counted; exactly 7 means
        // no page was added a second time.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null)
                pages++;
        }
        assertEquals(7, pages);
        // Page 6 was the last one shown, so it must stay visible after recreation while page 0
        // stays hidden.
        assertTrue(manager.findFragmentByTag("6").isVisible());
        assertTrue(manager.findFragmentByTag("0").isHidden());
    }
}
