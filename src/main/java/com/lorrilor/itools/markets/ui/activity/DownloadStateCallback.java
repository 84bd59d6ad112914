/*
 * Bridges download-manager events to the detail screen by posting one runnable per event on the
 * activity's handler, so screen updates run through that handler rather than on the caller.
 * Additions, deletions and finishes pass the task id, pause and timer events pass none, and
 * onAfterDelete does nothing.
 */
package com.lorrilor.itools.markets.ui.activity;

import com.lorrilor.itools.download.DownloadListener;

final class DownloadStateCallback implements DownloadListener {
	final AppResDetailActivity activity;
	
	DownloadStateCallback(AppResDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAfterDelete() {
	}
	
	@Override
	public void onTaskAdded(long id) {
		activity.handler.post(new DownloadStartedRunnable(this, id));
	}
	
	@Override
	public void onTaskDeleted(long id) {
		activity.handler.post(new DownloadTagClearer(this, id));
	}
	
	@Override
	public void onTaskFinished(final long id) {
		activity.handler.post(new DownloadFinishedRunnable(this, id));
	}
	
	@Override
	public void onPause() {
		activity.handler.post(new DownloadPausedRunnable(this));
	}
	
	@Override
	public void onTimer() {
		activity.handler.post(new DownloadTimerRunnable(this));
	};
}
