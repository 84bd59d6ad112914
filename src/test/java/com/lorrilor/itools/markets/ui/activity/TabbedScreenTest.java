/*
 * Tab strip and pager behaviour. The first test opens AppResItemizeActivity with an applist
 * request and switches pages by tab click and by swipe. It checks the current item, the selected
 * text colour and the shown flag of the newly shown page. The second test builds a bare
 * FragmentActivity with a FragmentPageAdapter over three Page fragments. It checks that a page
 * whose view was dropped off screen is attached to the pager again on return. swipe turns a start
 * and end x into a stream of touch events.
 */
package com.lorrilor.itools.markets.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.ui.adapter.FragmentPageAdapter;
import com.lorrilor.itools.ui.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StandInServer;

/**
 * A tabbed screen as the app builds it: the tab strip over the pager switches pages by tab click
 * and by swipe, recolours the tabs and lets the screen call onShow on the page it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TabbedScreenTest {

    @Test
    public void switchesPageByTabClickAndBySwipe() {
        StandInServer.start();
        // The extras carry the query the screen sends (the applist for group 201) and the title it
        // shows.
        Intent intent = new Intent().putExtra("http_extra", "m=applist&gid=201").putExtra("title", "tools");
        AppResItemizeActivity activity = Robolectric.buildActivity(AppResItemizeActivity.class, intent)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The tab views sit in the strip's first child, and tab i stands for pager page i.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabstrip)).getChildAt(0);
        TextView first = (TextView) tabs.getChildAt(0);
        TextView second = (TextView) tabs.getChildAt(1);
        // The first tab starts selected, so its colour serves as the selected colour for every
        // later check.
        int selected = first.getCurrentTextColor();
        assertNotEquals(selected, second.getCurrentTextColor());

        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, second.getCurrentTextColor());
        // Selecting page 1 must also have the screen call onShow on its fragment, which
        // isEverShowed then reports.
        assertTrue(((BaseFragment) activity.pagerAdapter.getFragment(1)).isEverShowed());

        // Finger from left to right: back to the first page.
        swipe(pager, pager.getWidth() * 0.1f, pager.getWidth() * 0.9f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(selected, first.getCurrentTextColor());
        assertNotEquals(selected, second.getCurrentTextColor());
    }

    /**
     * A minimal page for the adapter, which gets only its class name. Fragments recreated by name
     * must be public, static and have a no-argument constructor.
     */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new TextView(getActivity());
        }
    }

    @Test
    public void aPageLeftOutOfReachShowsAgainOnReturn() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ViewPager pager = new ViewPager(activity);
        pager.setId(R.id.viewpager);
        activity.setContentView(pager);
        String page = Page.class.getName();
        FragmentPageAdapter adapter = new FragmentPageAdapter(activity.getSupportFragmentManager(), activity,
                new String[] { page, page, page }, new String[] { "a", "b", "c" });
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        // Jumping to page 2 without animation puts page 0 beyond the pager's default offscreen
        // limit of one page, so its view is torn down. Going back to 0 must build it again.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The returned page's view must hang directly under the pager, not be left detached.
        assertEquals(pager, adapter.getFragment(0).getView().getParent());
    }

    /**
     * Fakes a drag at mid-height: DOWN at fromX, ten MOVEs in equal steps 30 ms apart, then UP at
     * toX 330 ms after DOWN. On a 720 px pager, 72 to 648 moves 57.6 px per step. The distance is
     * large enough for the pager to settle on the neighbouring page.
     */
    static void swipe(View view, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 30, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
