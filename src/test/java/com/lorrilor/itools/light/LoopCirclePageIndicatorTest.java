/*
 * Checks a LoopCirclePageIndicator that draws three dots over a ViewPager with 1000 positions.
 * Attaching it at position 7 and drawing must leave the pager at 7, and a tap near the indicator's
 * right edge must advance the pager by exactly one.
 */
package com.lorrilor.itools.light;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Three dots over a looping pager of many positions.
 */
@RunWith(RobolectricTestRunner.class)
public class LoopCirclePageIndicatorTest {

    @Test
    public void keepsAndStepsTheLoopingPagerFromAHighPosition() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        // The adapter only reports 1000 positions and builds no page views, which is enough for
        // the pager to accept current-item changes.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 1000;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        LoopCirclePageIndicator indicator = new LoopCirclePageIndicator(context, null);
        // pageCount is set directly, and the indicator is laid out at 300 by 20 so that both draw
        // and the touch have a real size to work with.
        indicator.pageCount = 3;
        indicator.layout(0, 0, 300, 20);

        // Position 7 lies beyond the three dots; a pager still at 7 after drawing shows the
        // indicator does not fold the position into 0..2 (7 mod 3 would be 1).
        indicator.setViewPager(pager, 7);
        indicator.draw(new Canvas(Bitmap.createBitmap(300, 20, Bitmap.Config.ARGB_8888)));
        assertEquals(7, pager.getCurrentItem());

        // A down and an up at x = 290 of 300 make a tap on the right end, which must move the
        // pager from 7 to 8.
        indicator.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 290, 10, 0));
        indicator.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 290, 10, 0));
        assertEquals(8, pager.getCurrentItem());
    }
}
