/*
 * Runnable that fetches suggestions for one query through ApiClient and posts them to the
 * activity's handler inside a SearchSuggestionUpdater, so the list changes on the handler's
 * thread. On a CodedException it prints the trace and posts nothing.
 */
package com.lorrilor.itools.markets.ui.activity;

import com.lorrilor.itools.api.ApiClient;
import com.lorrilor.itools.markets.CodedException;

import java.util.List;

final class SearchSuggestionTask implements Runnable {
    final SearchActivity activity;
    private final String query;

    SearchSuggestionTask(SearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public final void run() {
        try {
            List<String> result = ApiClient.getSuggestions(query);
            this.activity.handler.post(new SearchSuggestionUpdater(this, result));
        } catch (CodedException e) {
            e.printStackTrace();
        }
    }
}
