/*
 * Starts the wallpaper category page against the server and checks its names. It taps a category
 * and follows each started intent down to the big image screen. Two more tests cover recreation of
 * the detail activity and a retry after an offline load, for both the category grid and the newest
 * tab list. retriedOnceOnline takes the fragment and its requestParams list, switches the shadow
 * network off for the first load and back on before tapping refresh, then returns the list's pairs
 * named "m".
 */
package com.lorrilor.itools.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.WallpaperEntities;
import com.lorrilor.itools.markets.ui.activity.WallpaperBigImageActivity;
import com.lorrilor.itools.markets.ui.activity.WallpaperCategoryDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.StandInServer;

/**
 * The wallpaper category page: the server's categories; a category opens its wallpaper grid, whose cells open
 * the big image screen at the tapped wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpaperCategoryFragmentTest {

    @Test
    public void showsTheCategoriesAndTheWallpapersOfOne() throws Exception {
        StandInServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WallpaperCategoryFragment fragment = new WallpaperCategoryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        fragment.onShow();
        CategoryListFragmentTest.await(fragment.listView, 2);
        // Three names two to a row give the left and right cells of row 0 and the left cell of row
        // 1.
        assertEquals("[风景, 动漫, 简约]", CategoryListFragmentTest.texts(fragment.listView,
                R.id.wallpaper_category_item_name_left_tv, R.id.wallpaper_category_item_name_right_tv).toString());

        // Row 0's left cell is the first category, so its title and gid "1" travel in the intent.
        fragment.listView.getChildAt(0).findViewById(R.id.wallpaper_category_item_left_tv).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperCategoryDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("风景", started.getStringExtra("title"));
        assertEquals("1", started.getStringExtra("gid"));

        WallpaperCategoryDetailActivity detail = Robolectric.buildActivity(WallpaperCategoryDetailActivity.class,
                started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperListFragment grid = (WallpaperListFragment) detail.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        CategoryListFragmentTest.await(grid.listView, 2);
        View secondRow = grid.listView.getChildAt(1);
        // Three wallpapers two to a row leave row 1 with one cell, so its right cell is invisible
        // but keeps its layout space.
        assertEquals(View.INVISIBLE, secondRow.findViewById(R.id.wallpaper_subject_detail_item_right_rl).getVisibility());

        // Row 1's left cell is wallpaper index 1 × 2 + 0 = 2, the third; the big image screen gets
        // that position and the whole list of three, not only the tapped entry.
        secondRow.findViewById(R.id.wallpaper_subject_detail_item_left_tv).performClick();
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertEquals(WallpaperBigImageActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(2, big.getIntExtra("intent_position", -1));
        WallpaperEntities shown = (WallpaperEntities) big.getSerializableExtra("intent_entity");
        assertEquals(3, shown.wallpaperEntityList.size());
        assertEquals("http://files.example/img/200x200/wp-w3.png", shown.wallpaperEntityList.get(2).getSmallPath());
    }

    @Test
    public void aCategoryGridSurvivesRecreation() throws Exception {
        StandInServer.start();
        ActivityController<WallpaperCategoryDetailActivity> detail = Robolectric.buildActivity(
                WallpaperCategoryDetailActivity.class, new Intent().putExtra("title", "风景").putExtra("gid", "1")).setup();
        // The grid found after recreate belongs to the new activity and must still load the three
        // wallpapers of category 1 from the intent's extras.
        detail.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperListFragment grid = (WallpaperListFragment) detail.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        CategoryListFragmentTest.await(grid.listView, 2);
        assertEquals(3, grid.wallpapers.size());
    }

    @Test
    public void aRetryOnceOnlineSendsEachPairOnce() throws Exception {
        StandInServer.start();
        WallpaperListFragment grid = new WallpaperListFragment();
        Bundle args = new Bundle();
        args.putString("gid", "1");
        args.putString("http_extra", "wallpaper_category_data");
        grid.setArguments(args);
        // One "m" pair after a failed load and a retry means the retry did not add its parameters
        // again; a duplicate would make the count 2.
        assertEquals(1, retriedOnceOnline(grid, grid.requestParams).size());
        WallpaperTabListFragment newest = new WallpaperTabListFragment();
        args = new Bundle();
        args.putString("http_extra", "wallpaper_New");
        newest.setArguments(args);
        assertEquals(1, retriedOnceOnline(newest, newest.requestParams).size());
    }

    /** Loads the grid offline, taps refresh once online; gives the last request's pairs named "m". */
    private static List<BasicNameValuePair> retriedOnceOnline(BaseFragment grid, List<BasicNameValuePair> params)
            throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be put back once the offline load has failed.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the first load is expected to end on the loading_error view,
        // which the loop below waits for.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        grid.onShow();
        View error = grid.getView().findViewById(R.id.loading_error);
        // Waits up to 100 rounds of idle and 50 ms sleep for the error view before going online.
        for (int i = 0; i < 100 && error.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(cm).setActiveNetworkInfo(online);
        grid.getView().findViewById(R.id.clickRefresh).performClick();
        // Both fragments use the wallpaper_grid id, so one cast and one wait serve both callers.
        CategoryListFragmentTest.await((ListView) grid.getView().findViewById(R.id.wallpaper_grid), 2);
        List<BasicNameValuePair> named = new ArrayList<BasicNameValuePair>();
        // Only pairs named "m" are counted; any other pairs in the list are ignored.
        for (BasicNameValuePair pair : params)
            if (pair.getName().equals("m"))
                named.add(pair);
        return named;
    }
}
