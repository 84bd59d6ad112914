/*
 * Posted by reloadDownloads. It refills DownloadOverFragment's existing list with the given tasks
 * and rebinds the visible rows without flipping the view.
 */
package com.lorrilor.itools.ui.fragment;

import java.util.ArrayList;

final class ResetListRunnable implements Runnable {
	final DownloadOverFragment fragment;
	private final ArrayList tasks;

	ResetListRunnable(DownloadOverFragment downloadOverFragment,
			ArrayList tasks) {
		fragment = downloadOverFragment;
		this.tasks = tasks;
	}

	@Override
	public void run() {
		// Clearing first keeps repeated resets from stacking duplicates, and refilling keeps the
		// same list instance the adapter already holds.
		fragment.downloadList.clear();
		fragment.downloadList.addAll(tasks);
		fragment.adapter.setItems(fragment.downloadList);
		fragment.refreshVisibleItems();
	}
}
