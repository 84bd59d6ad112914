/*
 * Adds SettingsFragment to a bare activity, clicks its rows and polls the main looper while
 * background work finishes. Root quick install is checked through AppConfig's stored flag and the
 * latest toast. Clear cache is checked through the image loader's disk cache, for an image loaded
 * first. The download folder is checked by comparing the shown path with a DownloadTask's prepared
 * path.
 */
package com.lorrilor.itools.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.download.DownloadTask;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.markets.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

/**
 * Settings' root quick install: the switch turns on once su (the stand-in in stubs/bin) has granted root;
 * clear cache also empties the image cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void rootQuickInstallTurnsOnAfterTheRootCheck() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commit();
        activity.getSupportFragmentManager().executePendingTransactions();

        activity.findViewById(R.id.root_quick_install_layout).performClick();
        // Polls the stored flag for up to 200 rounds, idling the looper and sleeping 50 ms each,
        // to let the root check finish.
        for (int i = 0; i < 200 && !AppConfig.isRootQuickInstall(activity); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(AppConfig.isRootQuickInstall(activity));
        assertEquals(activity.getString(R.string.str_39), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheAlsoEmptiesTheImageCache() throws Exception {
        StandInServer.start();
        String image = "http://files.example/img/72x72/cate-201.png";
        // A one-element array lets the lambda store the bitmap, since a lambda cannot assign a
        // local variable.
        final Bitmap[] loaded = new Bitmap[1];
        ImageLoader.getInstance().loadBitmap(image, bitmap -> loaded[0] = bitmap, 0, 0);
        for (int i = 0; i < 200 && loaded[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The image must be on disk before the clear, or the later null check could pass without
        // the clear doing anything.
        assertNotNull(ImageLoader.getCache().getFromDisk(image, 0, 0));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.findViewById(R.id.clear_cache).performClick();
        // Polls until the disk cache no longer returns the image for the same URL and the same 0,
        // 0 arguments used when loading.
        for (int i = 0; i < 200 && ImageLoader.getCache().getFromDisk(image, 0, 0) != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(ImageLoader.getCache().getFromDisk(image, 0, 0));
    }

    @Test
    public void showsTheFolderDownloadsAreSavedIn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment settings = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        String shown = ((TextView) settings.getView().findViewById(R.id.dl_path_value)).getText().toString();

        DownloadTask task = new DownloadTask();
        task.setType(1422);
        task.prepare("http://files.example/img/640x960/wp-1.png", "wp-1.png", null, null);
        // The trailing slash makes this a folder match: a shown /a/b would not accept
        // /a/bc/wp-1.png.
        assertTrue(task.getPath() + " is not under " + shown, task.getPath().startsWith(shown + "/"));
    }
}
