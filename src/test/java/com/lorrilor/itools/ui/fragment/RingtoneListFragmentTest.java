/*
 * Wires MusicService into bindService and a fixed-length ringtone into the shadow media player. It
 * then opens a ringtone list, either on the main screen's ringtone page or in the category detail
 * activity, and taps row 0's play button. The button's background resource shows the state: the
 * pause drawable while playing, the play drawable after completion. RingtonePlayer keeps a static
 * instance, which is cleared before and after each test so one test's player never carries over to
 * the next.
 */
package com.lorrilor.itools.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.markets.ui.activity.MainActivity;
import com.lorrilor.itools.markets.ui.activity.RingtoneCategoryDetailActivity;
import com.lorrilor.itools.player.RingtonePlayer;
import com.lorrilor.itools.service.MusicService;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.StandInServer;

/**
 * A ringtone row's play button previews the ringtone through the bound music service: the row shows
 * playing, and the play icon again once the ringtone has played to its end; also on the tab the
 * ringtone page shows first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RingtoneListFragmentTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(RingtonePlayer.class, "instance", null);
    }

    private static Application bindMusicService(String ringtone) {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService call for MusicService receives the binder of a MusicService built and
        // created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
        // Registers the ringtone's URL with a 4000 ms duration and no preparation delay, so
        // playback reaches its end after four seconds of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://files.example/ring/" + ringtone + ".wav"),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        ReflectionHelpers.setStaticField(RingtonePlayer.class, "instance", null);
        return app;
    }

    @Test
    public void playsOnTheTabShownFirstOnTheRingtonePage() throws Exception {
        bindMusicService("r1");
        // hot_index 4 opens the main screen on the fragment tagged "4", the ringtone home; the
        // list tested is its pager fragment at index 1.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("hot_index", 4)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RingtoneHomeFragment home = (RingtoneHomeFragment) activity.getSupportFragmentManager().findFragmentByTag("4");
        RingtoneTabListFragment newest = (RingtoneTabListFragment) home.pagerAdapter.getFragment(1);
        CategoryListFragmentTest.await(newest.listView, 2);

        newest.listView.getChildAt(0).findViewById(R.id.ringtone_play).performClick();
        // Advances the looper 1500 ms, well under the 4000 ms duration, so the ringtone is still
        // playing when the icon is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(R.drawable.ringtones_pause, playIcon(newest.listView));
    }

    @Test
    public void playsARowThroughTheMusicServiceToItsEnd() throws Exception {
        Application app = bindMusicService("r6");
        // As MainActivity does at start.
        RingtonePlayer.getInstance(app).bindService();
        Intent intent = new Intent().putExtra("gid", "fun").putExtra("intent_name", "搞笑铃声");
        RingtoneCategoryDetailActivity activity = Robolectric.buildActivity(RingtoneCategoryDetailActivity.class,
                intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RingtoneListFragment list = (RingtoneListFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        CategoryListFragmentTest.await(list.listView, 2);

        list.listView.getChildAt(0).findViewById(R.id.ringtone_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(R.drawable.ringtones_pause, playIcon(list.listView));

        // Another 4 s puts the clock 5.5 s past the tap, beyond the 4000 ms duration, so
        // completion has run and the icon is back to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(R.drawable.ringtone_play, playIcon(list.listView));
    }

    @Test
    public void keepsItsCategoryWhenRecreated() throws Exception {
        StandInServer.start();
        // Keeps the controller so the same screen can be recreated and its new activity fetched
        // with get().
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        RingtoneListFragment fragment = new RingtoneListFragment();
        Bundle args = new Bundle();
        args.putString("gid", "fun");
        fragment.setArguments(args);
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // After recreation the fragment has its gid only in its restored arguments; the one found
        // in the new activity must still load the two ringtones of that category.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        RingtoneListFragment list = (RingtoneListFragment) screen.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        CategoryListFragmentTest.await(list.listView, 2);
        assertEquals(2, list.ringtones.size());
    }

    private static int playIcon(ListView list) {
        View button = list.getChildAt(0).findViewById(R.id.ringtone_play);
        // Reads the resource id that row 0's play-button background drawable was created from.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }
}
