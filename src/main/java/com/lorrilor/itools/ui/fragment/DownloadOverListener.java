/*
 * Handles DownloadBroadcast callbacks for AppDownloadOverFragment. Only a finished task has an
 * effect: it posts RefreshListRunnable to the fragment's handler, which reloads the records.
 * Pause, timer, delete, add and after-delete callbacks do nothing.
 */
package com.lorrilor.itools.ui.fragment;

import com.lorrilor.itools.download.DownloadListener;

final class DownloadOverListener implements DownloadListener {

	final AppDownloadOverFragment fragment;

	DownloadOverListener(AppDownloadOverFragment appDownloadOverFragment) {
		fragment = appDownloadOverFragment;
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onTimer() {
	
	}

	@Override
	public void onAfterDelete() {
		
	}

	@Override
	public void onTaskAdded(long itemID) {
	
	}

	@Override
	public void onTaskDeleted(long itemID) {
		
	}

	@Override
	public void onTaskFinished(long itemID) {
		// Posting moves the reload and redraw onto the handler's thread, whichever thread delivers
		// this callback.
		fragment.handler.post(new RefreshListRunnable(this));
	}
}
