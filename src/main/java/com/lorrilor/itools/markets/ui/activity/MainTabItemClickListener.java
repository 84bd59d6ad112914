/*
 * Item-click listener that switches MainActivity to the tab at the tapped position through
 * selectTab, using the position unchanged as the tab index.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.view.View;
import android.widget.AdapterView;

final class MainTabItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainTabItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectTab(position);
    }
}
