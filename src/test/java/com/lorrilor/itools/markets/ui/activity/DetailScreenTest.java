package com.lorrilor.itools.markets.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.idreamsky.gamecenter.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

/**
 * The app detail screen: a failed load tells the user, and the permissions arrow follows the
 * permissions text.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    private AppResDetailActivity open(String id) throws InterruptedException {
        StandInServer.start();
        AppResDetailActivity activity = Robolectric.buildActivity(AppResDetailActivity.class,
                new Intent().putExtra("search_key", id)).setup().visible().get();
        for (int i = 0; i < 200 && activity.viewFlipper.getDisplayedChild() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    @Test
    public void anAppTheMarketDoesNotKnowShowsTheErrorToast() throws Exception {
        AppResDetailActivity activity = open("com.example.unknown");
        assertEquals(1, activity.viewFlipper.getDisplayedChild());
        assertEquals(activity.getString(R.string.loading_error_click_refresh), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCollapsedPermissionsArrowPointsDown() throws Exception {
        AppResDetailActivity activity = open("com.example.notes");
        ImageView arrow = (ImageView) activity.findViewById(R.id.permiss_arrow);
        activity.findViewById(R.id.permiss_title).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.permiss_title).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.ic_arrow_to_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }
}
