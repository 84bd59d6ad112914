/*
 * Routes SearchActivity's messages by what, matching the codes SearchLoadThread sends: 1 goes to
 * handleSearchMessage and 2 to showHistoryWords. Other codes are ignored.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.os.Handler;
import android.os.Message;

final class SearchMessageHandler extends Handler {
    final SearchActivity activity;

    SearchMessageHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            this.activity.handleSearchMessage(message);
        } else if (message.what == 2) {
            this.activity.showHistoryWords(message);
        }
    }
}
