/*
 * Dialog click handler that pauses all downloads through DownloadManager and then finishes
 * MainActivity. Which button fired is ignored.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.DialogInterface;

import com.lorrilor.itools.download.DownloadManager;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DownloadManager.getInstance().pauseAll();
        activity.finish();
    }
}
