/*
 * Tests WallpaperBigImageActivity, opened by setUp with a one-entity WallpaperEntities list at
 * position 0. The main test waits until the loader has written the big image's cache file. It then
 * checks that set hands a bitmap to the WallpaperManager shadow and that share starts an intent
 * wrapping one whose stream is that file. The other tests check that the list survives recreation
 * and that an entity read back from a Parcel still accepts tags.
 */
package com.lorrilor.itools.markets.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Looper;

import com.lorrilor.itools.bean.WallpaperEntities;
import com.lorrilor.itools.bean.WallpaperEntity;
import com.lorrilor.itools.imageutil.ImageCache;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.StandInServer;

/**
 * The pager mode of the big wallpaper screen: the page loads the big image through the loader, and set and share
 * use the loader's cached file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperBigImageActivityTest.WallpaperManagerStandIn.class)
public class WallpaperBigImageActivityTest {
    /**
     * Robolectric's own WallpaperManager shadow needs android.app.wallpaper.WallpaperDescription (SDK 36), which
     * SDK 35 lacks; this one keeps the bitmap set.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperManagerStandIn {
        /**
         * Last bitmap given to setBitmap, held statically so tests read it without a
         * WallpaperManager instance. It stays null until set is used.
         */
        static Bitmap bitmap;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            // Only records the bitmap and does no system work.
            WallpaperManagerStandIn.bitmap = bitmap;
        }
    }

    /**
     * The small and big URLs of the one wallpaper. BIG is the one the page loads and whose key
     * names the cache file.
     */
    static final String SMALL = "http://files.example/img/200x200/wp-1.png";
    static final String BIG = "http://files.example/img/720x1280/wp-1.png";

    /**
     * Kept from setUp so tests can reach the activity or recreate it.
     */
    private ActivityController<WallpaperBigImageActivity> controller;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        ArrayList<WallpaperEntity> list = new ArrayList<WallpaperEntity>();
        list.add(new WallpaperEntity(new JSONObject().put("small", SMALL).put("big", BIG)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperBigImageActivity.class)
                .putExtra("intent_entity", new WallpaperEntities(list)).putExtra("intent_position", 0);
        // setup runs create, start, postCreate, resume and visible, so the page begins loading BIG
        // here.
        controller = Robolectric.buildActivity(WallpaperBigImageActivity.class, intent).setup();
    }

    @Test
    public void setsAndSharesTheCachedBigImage() throws Exception {
        WallpaperBigImageActivity activity = controller.get();
        // The loader's cache file for BIG is named from the URL's key with ".0" added, under the
        // image cache directory.
        File cached = new File(ImageCache.cacheDir(activity, "appmarket/appmarket/imagecache"),
                ImageCache.keyForUrl(BIG) + ".0");
        // Waits up to about 10 s, idling the main looper, until the loader has written the file;
        // set and share both read it.
        for (int i = 0; i < 200 && !cached.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // Both handlers take the clicked View, which they don't need here, so null is passed.
        activity.wallpaperSet(null);
        assertNotNull(WallpaperManagerStandIn.bitmap);

        activity.wallpaperShare(null);
        // Share starts a wrapper intent; the send intent inside it, under EXTRA_INTENT, must
        // stream the very cached file.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(cached), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void keepsItsWallpapersWhenRecreated() {
        // recreate destroys the activity and builds a new one, which must still hold the BIG
        // wallpaper at index 0.
        controller.recreate();
        assertEquals(BIG, controller.get().wallpapers.get(0).getBigPath());
    }

    @Test
    public void aWallpaperPassedBetweenScreensTakesTags() throws Exception {
        // the system writes a screen's extras to a parcel and reads them back as new objects
        Parcel parcel = Parcel.obtain();
        // Writing as Serializable and reading back yields a new object made by deserialization,
        // not by the constructor. Tags must still work on it.
        parcel.writeSerializable(new WallpaperEntity(new JSONObject().put("small", SMALL).put("big", BIG)));
        // Rewinds the parcel so the read starts at the written object.
        parcel.setDataPosition(0);
        WallpaperEntity passed = (WallpaperEntity) parcel.readSerializable();
        parcel.recycle();

        passed.setTag("dl_down", BIG);
        assertEquals(BIG, passed.getTag("dl_down"));
    }
}
