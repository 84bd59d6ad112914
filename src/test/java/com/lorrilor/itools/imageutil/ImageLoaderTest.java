/*
 * Checks the image loader against images served by StandInServer. setUp starts the server and
 * decodes the same image straight from its URL, giving each test a reference bitmap to compare
 * with what the loader produced. One test goes through a list row's icon and two call
 * ImageLoader.loadBitmap with a callback, all polling with await. The last drives
 * RecyclingBitmapDrawable's two reference flags directly. NATIVE graphics mode makes decoding and
 * getPixel use the real Android graphics code.
 */
package com.lorrilor.itools.imageutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.ui.adapter.AppResListAdapter;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.StandInServer;

/**
 * The loader as AppContext sets it up, against the stand-in server's images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    /**
     * setUp and the list-row test use this one address, so the reference bitmap and the loaded
     * image come from the same served file.
     */
    static final String IMAGE = "http://files.example/img/114x114/com.example.notes.png";

    private Application app;
    private Bitmap served;

    @Before
    public void setUp() throws Exception {
        // The server has to be up before the URL is opened; this decode goes around the loader and
        // applies no scaling, so served keeps the file's full size.
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        try (InputStream in = new URL(IMAGE).openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
    }

    /** Runs the main looper in real time until the condition holds or 10 s have passed. */
    static void await(Callable<Boolean> condition) throws Exception {
        // 200 rounds of a 50 ms sleep give the 10 s limit. Idling the main looper runs callbacks
        // that background loads post to it, and the sleep gives the loader's own threads time to
        // work. The condition is checked once more after the loop, so a timeout fails with "timed
        // out" instead of passing silently.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    @Test
    public void listRowIconIsDrawnFromServedImage() throws Exception {
        AppResSimpleEntity entity = new AppResSimpleEntity();
        entity.id = "com.example.app";
        entity.name = "App";
        entity.version = "1.0";
        entity.c_word = "";
        entity.icon114 = IMAGE;
        ArrayList<AppResSimpleEntity> entities = new ArrayList<AppResSimpleEntity>();
        entities.add(entity);
        View row = new AppResListAdapter(app, entities).getView(0, null, new ListView(app));
        final ImageView icon = (ImageView) row.findViewById(R.id.imageview);

        // While the load is pending the row's ImageView holds an AsyncDrawable, so its replacement
        // marks the end of the load. The centre pixel is compared rather than the size because the
        // adapter may have loaded a scaled bitmap.
        await(() -> !(icon.getDrawable() instanceof AsyncDrawable));
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        assertEquals(served.getPixel(served.getWidth() / 2, served.getHeight() / 2),
                shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void decodesScaledDownButNotBelowTheRequestedSize() throws Exception {
        // A one-element array lets the callback lambda store its result, since the lambda can only
        // capture effectively final locals.
        final Bitmap[] loaded = new Bitmap[1];
        // A third of each dimension is requested. If the served image were 120 px wide, reqWidth
        // would be 40, and the loaded width must land in 40..119: scaled down, but never below the
        // request.
        int reqWidth = served.getWidth() / 3;
        ImageLoader.getInstance().loadBitmap(IMAGE, bitmap -> loaded[0] = bitmap, reqWidth, served.getHeight() / 3);
        await(() -> loaded[0] != null);
        assertTrue(loaded[0].getWidth() < served.getWidth());
        assertTrue(loaded[0].getWidth() >= reqWidth);
    }

    @Test
    public void sizeZeroDecodesUnscaledAndLeavesNoTaskBehind() throws Exception {
        final Bitmap[] loaded = new Bitmap[1];
        // With zero for both sizes the bitmap must keep the served width, so no scaling is
        // applied. Afterwards callbackTasks must be empty, so a finished load has to remove its
        // own entry.
        ImageLoader.getInstance().loadBitmap(IMAGE, bitmap -> loaded[0] = bitmap, 0, 0);
        await(() -> loaded[0] != null);
        assertEquals(served.getWidth(), loaded[0].getWidth());
        assertTrue(ImageLoader.getInstance().callbackTasks.isEmpty());
    }

    @Test
    public void recyclesOnlyWhenNeitherCacheNorViewHoldsTheDrawable() {
        // The bitmap may be recycled only once both the cache flag and the view flag are released.
        // The view is attached and detached while the cache still holds the drawable, so nothing
        // is recycled yet; releasing the cache is what finally recycles it.
        RecyclingBitmapDrawable drawable = new RecyclingBitmapDrawable(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        drawable.updateCacheRef(true);
        drawable.updateViewRef(true);
        drawable.updateViewRef(false);
        assertFalse(drawable.getBitmap().isRecycled());
        drawable.updateCacheRef(false);
        assertTrue(drawable.getBitmap().isRecycled());
    }
}
