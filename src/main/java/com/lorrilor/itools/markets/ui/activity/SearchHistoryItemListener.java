/*
 * When onHintSelected fires, puts the history word at that position into the search view and submits it,
 * since setQuery is called with true.
 */
package com.lorrilor.itools.markets.ui.activity;

final class SearchHistoryItemListener implements com.lorrilor.itools.light.SearchHintSelectListener {
    final SearchActivity activity;

    SearchHistoryItemListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHintSelected(int position) {
        this.activity.searchView.setQuery(activity.historyWords.get(position), true);
    }
}
