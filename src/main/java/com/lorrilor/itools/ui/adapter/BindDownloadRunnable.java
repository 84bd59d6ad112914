/*
 * Links a newly added download to the ringtone row with the same URL. It looks up the task by id,
 * stores it under the "dl_down" tag on the first ringtone whose url equals the task's original
 * URL, and then posts NotifyDataRunnable to the refresher's handler so the list redraws.
 */
package com.lorrilor.itools.ui.adapter;

import com.lorrilor.itools.bean.RingtoneEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadTask;

final class BindDownloadRunnable implements Runnable {

    final DownloadRefresher refresher;
    private final long      downloadId;

    BindDownloadRunnable(DownloadRefresher refresher, long downloadId) {
        this.refresher  = refresher;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        // If no task exists for the id, the loop matches nothing, but the redraw is still posted.
        final DownloadTask task = DownloadManager.getInstance().findTask(downloadId);
        for (int i = 0; i < refresher.ringtones.size(); ++i) {
            final RingtoneEntity entity = refresher.ringtones.get(i);
            // Only the first matching entity is tagged. compareTo returning 0 means the two
            // strings are equal.
            if (task != null && task.getOriginalUrl().compareTo(entity.url) == 0) {
                entity.setTag("dl_down", task);
                break;
            }
        }

        refresher.handler.post(new NotifyDataRunnable(this));
    }
}
