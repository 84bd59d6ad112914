/*
 * Applies the first load from the fragment's run(). It refills downloadList in place with the
 * fetched tasks, redraws the adapter and advances the view flipper.
 */
package com.lorrilor.itools.ui.fragment;

import java.util.ArrayList;

final class ShowListRunnable implements Runnable {
	final DownloadOverFragment fragment;

	private final ArrayList tasks;

	ShowListRunnable(DownloadOverFragment downloadOverFragment, ArrayList tasks) {
		fragment = downloadOverFragment;
		this.tasks = tasks;
	}

	@Override
	public void run() {
		fragment.downloadList.clear();
		fragment.downloadList.addAll(tasks);
		fragment.adapter.setItems(fragment.downloadList);
		fragment.adapter.notifyDataSetChanged();
		// Advances one child each time it runs, and the fragment's run() posts it once per call.
		fragment.viewFlipper.showNext();
	}
}
