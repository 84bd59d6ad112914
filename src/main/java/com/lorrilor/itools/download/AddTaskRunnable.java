/*
 * Posted by AddTaskThread to the main-thread handler once data is loaded: registers and persists
 * the task, starts it if a slot is free, otherwise queues it, then broadcasts the addition.
 */
package com.lorrilor.itools.download;

import com.lorrilor.itools.markets.AppContext;

final class AddTaskRunnable implements Runnable {
	
	final AddTaskThread thread;
	private final DownloadTask task;

	AddTaskRunnable(AddTaskThread thread, DownloadTask task) {
		this.thread = thread;
		this.task = task;
	}

	@Override
	public final void run() {
		thread.manager.tasks.add(task);
		task.setListener(thread.manager);
		DownloadDao.insertTask(thread.manager.context, task);
		// A queued task is started later by DownloadManager.startNextTask.
		if (thread.manager.hasFreeSlot()) {
			thread.manager.acquireSlot();
			task.start();
		} else {
			task.setQueued(true);
		}
		DownloadBroadcast.sendAddTask(AppContext.getInstance(), task.getId());
	}
}
