/*
 * Runnable that replaces the activity's suggestions with the fetched list and notifies
 * suggestAdapter. A null result leaves the current suggestions in place. It runs on the thread of
 * the handler it was posted to.
 */
package com.lorrilor.itools.markets.ui.activity;

import java.util.List;

final class SearchSuggestionUpdater implements Runnable {
    final SearchSuggestionTask task;
    private final List results;

    SearchSuggestionUpdater(SearchSuggestionTask task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public final void run() {
        if (results != null) {
            task.activity.suggestions.clear();
            task.activity.suggestions.addAll(results);
            task.activity.suggestAdapter.notifyDataSetChanged();
        }
    }
}
