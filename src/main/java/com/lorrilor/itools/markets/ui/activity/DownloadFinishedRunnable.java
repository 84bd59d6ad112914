/*
 * Runs through the activity's handler after a download finishes. If it is the task tracked on the
 * shown detail, it swaps the in-progress tag for the finished record and rebinds the views.
 */
package com.lorrilor.itools.markets.ui.activity;

import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.download.DownloadTask;

final class DownloadFinishedRunnable implements Runnable {
	final DownloadStateCallback owner;
	
	private final long taskId;
	
	DownloadFinishedRunnable(DownloadStateCallback owner, long taskId) {
		this.owner = owner;
		this.taskId = taskId;
	}
	
	@Override
	public void run() {
		if (owner.activity.detailEntity != null) {
			Object oldTag = owner.activity.detailEntity.getTag("dl_down");
			boolean equalTask = false;
			if (oldTag != null) {
				DownloadTask task1 = (DownloadTask) oldTag;
				if (task1 != null) {
					equalTask = (task1.getId() == taskId);
				}
			}
			// Tasks other than the one stored under dl_down are ignored, so an unrelated finished
			// download leaves the screen unchanged.
			if (equalTask) {
				owner.activity.detailEntity.setTag("dl_down", null);
				DownloadRecord record = DownloadManager.getInstance().findRecord(taskId);
				// The record is whatever findRecord returns for this id, stored under dl_finish
				// for bindEntity to read.
				owner.activity.detailEntity.setTag("dl_finish", record);
				owner.activity.bindEntity();
			}
		}
	}
}
