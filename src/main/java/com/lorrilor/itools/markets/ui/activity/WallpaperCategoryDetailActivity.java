/*
 * Shows the wallpapers of one category inside an activity. onCreate reads the title and "gid" from
 * the saved state, or from the launching intent's extras on first launch. It tags that same bundle
 * with an "http_extra" marker and hands it to a new WallpaperListFragment that fills the whole
 * content area. onSaveInstanceState writes title and "gid" back so a later onCreate can rebuild
 * from them, and the up arrow finishes the activity.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.lorrilor.itools.ui.fragment.WallpaperListFragment;

public class WallpaperCategoryDetailActivity extends BaseActivity{

    private String title;
    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Saved state takes priority over the intent. The bundle is passed on as it is, so the
        // fragment receives every extra the caller supplied plus the marker added below.
        Bundle args = savedInstanceState;
        if (savedInstanceState == null)
            args = getIntent().getExtras();
        title = args.getString("title");
        categoryId = args.getString("gid");
        args.putString("http_extra", "wallpaper_category_data");
        getSupportActionBar().setTitle(title);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final WallpaperListFragment fragment = new WallpaperListFragment();
        fragment.setArguments(args);
        // replace on android.R.id.content runs on every onCreate, including after a restore, so a
        // fresh fragment always takes over the container.
        fragmentTransaction.replace(android.R.id.content, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("gid", categoryId);
    }
}
