/*
 * Runs through the activity's handler when a download task is added. It marks the shown detail as
 * downloading when the task's original URL equals the detail's URL.
 */
package com.lorrilor.itools.markets.ui.activity;

import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadTask;

final class DownloadStartedRunnable implements Runnable {
	final DownloadStateCallback owner;
	
	private final long taskId;
	
	DownloadStartedRunnable(DownloadStateCallback owner, long taskId) {
		this.owner = owner;
		this.taskId = taskId;
	}
	
	@Override
	public void run() {
		if (owner.activity.detailEntity != null) {
			DownloadTask task = DownloadManager.getInstance().findTask(taskId);
			String url = task != null ? task.getOriginalUrl() : null;
			String entityUrl = owner.activity.detailEntity.url;
			// A null task URL never matches; entityUrl must be non-null for compareTo.
			boolean sameUrl = (url != null && url.compareTo(entityUrl) == 0);
			// Only on a match is the task stored under dl_down and the views rebound; an unknown
			// id or a different URL changes nothing.
			if (task != null && sameUrl) {
				owner.activity.detailEntity.setTag("dl_down", task);
				owner.activity.bindEntity();
			}
		}
	}
}
