/*
 * Builds AboutActivity, checks the version text it shows, then clicks the website view and the
 * feedback view and inspects the intent each one starts.
 */
package com.lorrilor.itools.markets.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The about screen: the app's version, the website and a feedback mail.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndOpensTheWebsiteAndAFeedbackMail() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.version)).getText().toString());

        activity.findViewById(R.id.main_page).performClick();
        // getNextStartedActivity takes intents from the shadow's queue in order, so each click is
        // checked right after it, before the next one adds another.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.appmarket.example", web.getDataString());

        activity.findViewById(R.id.feedback).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The feedback mail goes out as ACTION_SENDTO with a mailto URI, and its subject must be
        // the str_10 string resource.
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(activity.getString(R.string.str_10), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
