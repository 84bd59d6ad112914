package com.lorrilor.itools.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.idreamsky.gamecenter.R;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.StandInServer;

/**
 * A ringtone row's play button previews the ringtone through the bound music service: the row shows
 * playing, and the play icon again once the ringtone has played to its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RingtoneListFragmentTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(RingtonePlayer.class, "instance", null);
    }

    @Test
    public void playsARowThroughTheMusicServiceToItsEnd() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://files.example/ring/r6.wav"),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        // As MainActivity does at start.
        ReflectionHelpers.setStaticField(RingtonePlayer.class, "instance", null);
        RingtonePlayer.getInstance(app).bindService2();
        Intent intent = new Intent().putExtra("gid", "fun").putExtra("intent_name", "搞笑铃声");
        RingtoneCategoryDetailActivity activity = Robolectric.buildActivity(RingtoneCategoryDetailActivity.class,
                intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RingtoneListFragment list = (RingtoneListFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        CategoryListFragmentTest.await(list.listView, 2);

        list.listView.getChildAt(0).findViewById(R.id.ringtone_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(R.drawable.ringtones_pause, playIcon(list));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(R.drawable.ringtone_play, playIcon(list));
    }

    private static int playIcon(RingtoneListFragment list) {
        View button = list.listView.getChildAt(0).findViewById(R.id.ringtone_play);
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }
}
