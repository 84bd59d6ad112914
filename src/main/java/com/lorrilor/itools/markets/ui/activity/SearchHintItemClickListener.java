/*
 * Tapping a suggestion copies the string at that position of suggestions into the search view and
 * submits it at once, because setQuery is called with true.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.view.View;
import android.widget.AdapterView;

final class SearchHintItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchHintItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.searchView.setQuery(this.activity.suggestions.get(position), true);
    }
}
