/*
 * Runs on AppDownloadOverFragment's handler after a task finishes. It swaps in a fresh record list
 * from DownloadManager, hands it to the adapter and redraws. It sets no "dl_installed" tags,
 * unlike the fragment's run().
 */
package com.lorrilor.itools.ui.fragment;

import com.lorrilor.itools.download.DownloadManager;

final class RefreshListRunnable implements Runnable {
	final DownloadOverListener listener;

	RefreshListRunnable(DownloadOverListener downloadOverListener) {
		listener = downloadOverListener;
	}

	@Override
	public void run() {
		listener.fragment.downloadList = DownloadManager.getInstance()
				.getRecords();
		// setItems has to be called because the fragment's field now points at a new list.
		listener.fragment.adapter.setItems(listener.fragment.downloadList);
		listener.fragment.adapter.notifyDataSetChanged();
	}
}
