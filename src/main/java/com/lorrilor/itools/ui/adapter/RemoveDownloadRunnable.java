/*
 * Clears a deleted download's tag from the ringtone list. For each entity, it checks the "dl_down"
 * task first. Only if there is none does it check the "dl_finish" record, nulling whichever has a
 * matching id. It then posts RemoveRefreshRunnable to redraw visible rows.
 */
package com.lorrilor.itools.ui.adapter;

import com.lorrilor.itools.bean.RingtoneEntity;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.download.DownloadTask;

final class RemoveDownloadRunnable implements Runnable {

    final DownloadRefresher refresher;
    private final long      downloadId;

    RemoveDownloadRunnable(DownloadRefresher refresher, long downloadId) {
        this.refresher  = refresher;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        for (int i = 0; i < refresher.ringtones.size(); ++i) {
            final RingtoneEntity entity = refresher.ringtones.get(i);
            final DownloadTask task = (DownloadTask) entity.getTag("dl_down");
            // An entity with a "dl_down" task whose id differs is passed over without its
            // "dl_finish" tag being checked.
            if (task != null) {
                if (task.getId() == downloadId) {
                    entity.setTag("dl_down", null);
                    break;
                }
            } else {
                final DownloadRecord record = (DownloadRecord) entity.getTag("dl_finish");
                if (record != null) {
                    if (record.getId() == downloadId) {
                        entity.setTag("dl_finish", null);
                        // Stops at the first match, so only one entity is cleared.
                        break;
                    }
                }
            }
        }

        // Posted whether or not any entity matched.
        refresher.handler.post(new RemoveRefreshRunnable(this));
    }
}
