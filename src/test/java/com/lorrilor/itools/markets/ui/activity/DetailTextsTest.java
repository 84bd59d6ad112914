/*
 * Opens the detail screen for one app against StandInServer and waits for its content child. It
 * then clicks the permission title twice, checking the text's max lines and the arrow's drawable
 * resource after each step. settle advances the main looper's clock so posted work and animations
 * finish before anything is read.
 */
package com.lorrilor.itools.markets.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.light.ExpandableTextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StandInServer;

/**
 * The detail screen's permission text shows two lines, expands to all of them on a click of its
 * title and collapses again on the next, with its arrow following.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailTextsTest {

    @Test
    public void permissionTextExpandsAndCollapses() throws Exception {
        StandInServer.start();
        // After expanding, max lines becomes 3, so this app's permission text has three lines, one
        // more than the collapsed two.
        Intent intent = new Intent().putExtra("search_key", "com.example.game.fighter");
        AppResDetailActivity activity = Robolectric.buildActivity(AppResDetailActivity.class, intent)
                .setup().visible().get();
        ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.viewflipper);
        // The loop runs until the flipper shows child 2, the loaded content, and gives up after
        // 200 rounds.
        for (int i = 0; i < 200 && flipper.getDisplayedChild() != 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ExpandableTextView text = (ExpandableTextView) activity.findViewById(R.id.permiss);
        ImageView arrow = (ImageView) activity.findViewById(R.id.permiss_arrow);
        settle();
        assertEquals(2, text.getMaxLines());

        activity.findViewById(R.id.permiss_title).performClick();
        settle();
        assertEquals(3, text.getMaxLines());
        // getCreatedFromResId gives the drawable resource the arrow was last set from, which
        // confirms the arrow changed with the text.
        assertEquals(R.drawable.ic_arrow_to_top, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.permiss_title).performClick();
        settle();
        assertEquals(2, text.getMaxLines());
        assertEquals(R.drawable.ic_arrow_to_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }

    /**
     * idleFor moves the looper's clock 500 ms ahead and runs everything due in that time.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
