/*
 * Posted by the controller's onPause callback; it redraws the visible rows on the handler's
 * thread.
 */
package com.lorrilor.itools.ui.adapter;

final class RefreshAfterPauseTask implements Runnable {
	
	final DownloadRefreshController owner;
	
	RefreshAfterPauseTask(DownloadRefreshController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshVisibleItems();
	}
}
