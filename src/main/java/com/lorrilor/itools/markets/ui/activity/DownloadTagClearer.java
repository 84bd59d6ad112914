/*
 * Runnable that removes the download tag for one download id from the activity's detail entity,
 * then re-binds the entity so the screen shows the cleared state.
 */
package com.lorrilor.itools.markets.ui.activity;

import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.download.DownloadTask;

final class DownloadTagClearer implements Runnable {
    private final long downloadId;
    final DownloadStateCallback owner;

    DownloadTagClearer(DownloadStateCallback owner, long downloadId) {
        this.owner = owner;
        this.downloadId = downloadId;
    }

    @Override
    public final void run() {
        // While no detail entity is loaded nothing happens, not even a re-bind.
        if (owner.activity.detailEntity != null) {
            DownloadTask task = (DownloadTask) owner.activity.detailEntity.getTag("dl_down");
            // An attached task under "dl_down" is checked first. The finished record under
            // "dl_finish" is examined only when no task is attached, and either tag is cleared
            // only if its id equals downloadId.
            if (task != null) {
                if (task.getId() == downloadId)
                    owner.activity.detailEntity.setTag("dl_down", null);
            } else {
                DownloadRecord record = (DownloadRecord) owner.activity.detailEntity.getTag("dl_finish");
                if (record != null && record.getId() == downloadId)
                    owner.activity.detailEntity.setTag("dl_finish", null);
            }
            owner.activity.bindEntity();
        }
    }
}
