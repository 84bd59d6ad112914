/*
 * Handles taps in the search result list, either continuing from the footer or opening an app's
 * detail screen.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorrilor.itools.bean.AppResSimpleEntity;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer is recognised by comparing the tapped view with footerLoader's view, not by
        // position. A footer tap calls startSearch only while hasMore is true.
        if (view == activity.footerLoader.getView()) {
            if (activity.hasMore)
                activity.startSearch();
        } else {
            // Other positions index searchResults directly with no header offset, and the app id
            // goes to the detail screen as "search_key".
            AppResSimpleEntity simpleEntity = activity.searchResults.get(position);
            Intent intent = new Intent(activity, AppResDetailActivity.class);
            intent.putExtra("search_key", simpleEntity.id);
            activity.startActivity(intent);
        }
    }
}
