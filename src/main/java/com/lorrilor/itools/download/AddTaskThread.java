/*
 * Background thread that waits for the manager's stored data to load, then hands the task to the
 * main thread as an AddTaskRunnable.
 */
package com.lorrilor.itools.download;

final class AddTaskThread extends Thread {
	final DownloadManager manager;
	private final DownloadTask task;
	AddTaskThread(DownloadManager manager, DownloadTask task) {
		this.manager = manager;
		this.task = task;
	}
	@Override
	public final void run() {
		this.manager.loadData();
		this.manager.handler.post(new AddTaskRunnable(this, task));
	}
}
