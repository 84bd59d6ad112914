/*
 * MusicService tests on Robolectric's MediaPlayer shadow. After a server-died error, the service's
 * player prepares the same URL again. Destroying the service releases the MediaPlayer and lets go
 * of the wake lock. Each URL is first registered with addMediaInfo so the shadow has media to
 * prepare.
 */
package com.lorrilor.itools.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    @Test
    public void preparesTheSameSourceAgainAfterTheMediaServerDied() {
        String url = "http://files.example/ring/r1.mp3";
        // MediaInfo(4000, 0): 4000 ms long, prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        service.setSource(url);
        // player is private in the service, so it is read by reflection.
        MusicPlayer player = ReflectionHelpers.getField(service, "player");

        shadowOf(player.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        // Advances the main looper by 3 s so any delayed rebuild or re-prepare after the error
        // gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(DataSource.toDataSource(url), shadowOf(player.mediaPlayer).getDataSource());
        assertTrue(player.isPrepared());
    }

    @Test
    public void releasesThePlayerAndTheWakeLockWhenDestroyed() {
        String url = "http://files.example/ring/r2.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
        MusicService service = controller.get();
        service.setSource(url);
        shadowOf(Looper.getMainLooper()).idle();
        // Playing takes the wake lock, which must be held before destroy for the release check to
        // mean anything.
        service.play();
        MediaPlayer mediaPlayer = ((MusicPlayer) ReflectionHelpers.getField(service, "player")).mediaPlayer;
        assertTrue(service.wakeLock.isHeld());

        controller.destroy();
        // END is the shadow's state after release(); the same MediaPlayer object was captured
        // before destroy.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
        assertFalse(service.wakeLock.isHeld());
    }
}
