package com.lorrilor.itools.markets.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.idreamsky.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    @Test
    public void anAppTheMarketDoesNotKnowShowsTheErrorAndTellsTheUser() throws Exception {
        StandInServer.start();
        AppResDetailActivity activity = Robolectric.buildActivity(AppResDetailActivity.class,
                new Intent().putExtra("search_key", "com.example.unknown")).setup().get();
        for (int i = 0; i < 200 && activity.viewFlipper.getDisplayedChild() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, activity.viewFlipper.getDisplayedChild());
        assertEquals(activity.getString(R.string.loading_error_click_refresh), ShadowToast.getTextOfLatestToast());
    }
}
