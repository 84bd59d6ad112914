/*
 * Turns DownloadBroadcast callbacks into refreshes of DownloadOverFragment. Timer ticks and pauses
 * go through reloadDownloads, which resets the list and rebinds the visible rows. After-delete and
 * finish callbacks read the tasks here and post replace runnables to the fragment's handler. An
 * added task only redraws the adapter, and a deleted task id is ignored.
 */
package com.lorrilor.itools.ui.fragment;

import com.lorrilor.itools.download.DownloadListener;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadTask;

import java.util.ArrayList;

final class DownloadStateListener implements DownloadListener {
	final DownloadOverFragment fragment;

	DownloadStateListener(DownloadOverFragment downloadOverFragment) {
		fragment = downloadOverFragment;
	}

	@Override
	public void onTimer() {
		fragment.reloadDownloads();
	}

	@Override
	public void onAfterDelete() {
		// The task list is read on the callback thread, before posting, and passed to the
		// runnable.
		ArrayList<DownloadTask> tasks = DownloadManager.getInstance()
				.getTasks();
		fragment.handler.post(new ReplaceItemsCopyRunnable(this, tasks));
	}

	@Override
	public void onTaskAdded(long taskID) {
		// Runs on the callback thread and redraws the current items without reading the task list
		// again.
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onTaskDeleted(long itemID) {

	}

	@Override
	public void onPause() {
		fragment.reloadDownloads();
	}

	@Override
	public void onTaskFinished(long itemID) {
		// Reads the task list once the task has finished, then posts it to be applied on the
		// handler's thread.
		ArrayList<DownloadTask> tasks = DownloadManager.getInstance()
				.getTasks();
		fragment.handler.post(new ReplaceItemsRunnable(this, tasks));
	}
}
