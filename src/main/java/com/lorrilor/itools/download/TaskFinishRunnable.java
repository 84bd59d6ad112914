/*
 * Main-thread step after a download completes: stores the task state, moves it from the pending
 * list to the records, frees its slot for the next queued task, broadcasts TaskFinish with the id,
 * and hands type 1222 files to installAfterDownload.
 */
package com.lorrilor.itools.download;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lorrilor.itools.markets.AppContext;

final class TaskFinishRunnable implements Runnable {
	final DownloadManager manager;
	private final DownloadTask task;
	private final DownloadRecord record;

	TaskFinishRunnable(DownloadManager manager, DownloadTask task, DownloadRecord record) {
		this.manager = manager;
		this.task = task;
		this.record = record;
	}

	@Override
	public final void run() {
		DownloadDao.updateTask(manager.context, task);
		manager.tasks.remove(task);
		// Releasing the slot here, after the task leaves the list, keeps the count and the lists
		// in step on the main thread.
		manager.releaseSlot();
		manager.startNextTask();
		manager.records.add(record);
		AppContext context = AppContext.getInstance();
		long taskId = task.getId();
		Intent intent = new Intent();
		intent.setAction("TaskFinish");
		intent.putExtra("id", taskId);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		if (task.getType() == 1222) {
			AppContext.getInstance().installAfterDownload(record.getFilePath());
		}
	}
}
