/*
 * Moves a ringtone from downloading to finished. It finds the entity whose "dl_down" task has this
 * id, clears that tag, and stores the record from DownloadManager under "dl_finish". It then posts
 * FinishRefreshRunnable to redraw visible rows.
 */
package com.lorrilor.itools.ui.adapter;

import com.lorrilor.itools.bean.RingtoneEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadTask;

final class FinishDownloadRunnable implements Runnable {

    final DownloadRefresher refresher;
    private final long      downloadId;

    FinishDownloadRunnable(DownloadRefresher refresher, long downloadId) {
        this.refresher  = refresher;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        for (int i = 0; i < refresher.ringtones.size(); ++i) {
            final RingtoneEntity entity = refresher.ringtones.get(i);
            // Entities with no "dl_down" task are skipped. Only the first entity with a matching
            // id is changed.
            final DownloadTask task = (DownloadTask) entity.getTag("dl_down");
            if (task != null) {
                if (task.getId() == downloadId) {
                    entity.setTag("dl_down", null);
                    entity.setTag("dl_finish", DownloadManager.getInstance().findRecord(downloadId));
                    break;
                }
            }
        }

        // The redraw is posted even when no entity matched.
        refresher.handler.post(new FinishRefreshRunnable(this));
    }
}
