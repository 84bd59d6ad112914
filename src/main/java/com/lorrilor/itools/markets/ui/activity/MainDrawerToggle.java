/*
 * Drawer toggle for MainActivity that keeps the action bar in step with the navigation drawer.
 * Opening shows the fixed tab_opend title, and closing restores the title kept in the activity's
 * actionBarHelper. Both ask for the options menu to be rebuilt. While the drawer slides, the
 * content layout shrinks slightly.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.idreamsky.gamecenter.R;

final class MainDrawerToggle extends ActionBarDrawerToggle {
    final MainActivity activity;

    /**
     * The first argument is the activity whose fields the callbacks use; the second is the
     * Activity the base toggle is built with.
     */
    MainDrawerToggle(MainActivity activity, Activity activity2, DrawerLayout drawerLayout) {
        super(activity2, drawerLayout, R.drawable.ic_navigation_drawer,
                R.string.drawer_open, R.string.drawer_close);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View view) {
        activity.actionBarHelper.setTitle(activity.actionBarHelper.getTitle());
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.getSupportActionBar().setTitle(activity.getString(R.string.tab_opend));
        activity.supportInvalidateOptionsMenu();
    }

    @SuppressLint("NewApi")
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Scale falls linearly from 1.0 when closed to 0.97 when fully open; an offset of 0.5
            // gives 0.985. setScaleX and setScaleY exist only from API 11, which is why the
            // version check is there.
            this.activity.contentLayout.setScaleX(1.0F - slideOffset * 0.03F);
            this.activity.contentLayout.setScaleY(1.0F - slideOffset * 0.03F);
        }
    }
}
