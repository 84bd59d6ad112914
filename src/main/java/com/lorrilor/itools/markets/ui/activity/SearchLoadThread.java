/*
 * Background thread that loads the search screen's initial content and reports it to the
 * activity's handler. Offline, it collects DownloadRecords from UpdateChecker and sends what 1
 * with arg1 3. Online, it fetches hot words and sends what 2, with arg1 1 and the list on success,
 * or arg1 2 and the exception if the call throws.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.os.Message;

import com.lorrilor.itools.api.ApiClient;
import com.lorrilor.itools.api.UpdateChecker;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.markets.CodedException;
import com.selvobex.util.ConnectivityChecker;

import java.util.ArrayList;

final class SearchLoadThread extends Thread {
    final SearchActivity activity;

    SearchLoadThread(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!ConnectivityChecker.isNetworkAvailable(activity)) {
            ArrayList<DownloadRecord> downloadList = UpdateChecker.findUpdates(this.activity);
            Message message = activity.handler.obtainMessage(1);
            message.arg1 = 3;
            message.obj = downloadList;
            activity.handler.sendMessage(message);
        } else {
            Message message = activity.handler.obtainMessage(2);
            try {
                ArrayList<String> hotWords = ApiClient.getHotWords();
                message.arg1 = 1;
                message.obj = hotWords;
            } catch (CodedException e) {
                e.printStackTrace();
                message.arg1 = 2;
                message.obj = e;
            }
            this.activity.handler.sendMessage(message);
        }
    }
}
