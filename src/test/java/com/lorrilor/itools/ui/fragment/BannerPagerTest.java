/*
 * Shows the recommended-list fragment in a visible activity until its banner pager appears, then
 * checks the pager's timing and its looping indicator. loadBanner serves both tests and returns
 * the pager's parent, from which each test finds the pager and indicator by id. Time moves through
 * the main looper's idleFor, so delayed page turns run without real waiting.
 */
package com.lorrilor.itools.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.light.LoopLinePageIndicator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StandInServer;

/**
 * The banner pager heading the recommended list turns one page every five seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BannerPagerTest {

    /** Shows the recommended list and returns its banner header once loaded. */
    private static View loadBanner() throws Exception {
        StandInServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        AppResListFragment fragment = new AppResListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        View pager = null;
        // Polls up to 200 times, 50 ms apart, so about ten seconds at most. The sleep gives
        // loading threads real time, and idle runs whatever they posted to the main looper.
        for (int i = 0; i < 200 && pager == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            pager = fragment.getView().findViewById(R.id.pager);
        }
        return (View) pager.getParent();
    }

    @Test
    public void bannerPagerTurnsEveryFiveSeconds() throws Exception {
        ViewPager pager = (ViewPager) loadBanner().findViewById(R.id.pager);
        int first = pager.getCurrentItem();

        // idleFor moves the looper clock five seconds forward and runs the messages due by then,
        // so one turn is expected per step: from item 0, the checks expect 1 and then 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(first + 1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(first + 2, pager.getCurrentItem());
    }

    @Test
    public void indicatorKeepsAndStepsTheLoopingPagerFromAHighPosition() throws Exception {
        View banner = loadBanner();
        ViewPager pager = (ViewPager) banner.findViewById(R.id.pager);
        LoopLinePageIndicator indicator = (LoopLinePageIndicator) banner.findViewById(R.id.pageindicator);
        // Puts the target three whole loops plus one page past the current item; with item 0 and a
        // pageCount of 4 this is 13, and the tap below should then give 14.
        int high = pager.getCurrentItem() + 3 * indicator.pageCount + 1;

        indicator.setViewPager(pager, high);
        // Draws onto a bitmap of the indicator's own width and height, then checks that drawing
        // left the pager at the high position.
        indicator.draw(new Canvas(Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(high, pager.getCurrentItem());

        // A down and an up at the indicator's rightmost pixel are expected to step the pager
        // forward by exactly one page from the high position.
        float x = indicator.getWidth() - 1;
        indicator.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        indicator.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals(high + 1, pager.getCurrentItem());
    }
}
