package com.lorrilor.itools.ui.adapter;

/**
 * Refreshes visible rows after downloads pause.
 */
final class RefreshAfterStopTask implements Runnable {
	
	final DownloadRefreshController owner;
	
	RefreshAfterStopTask(DownloadRefreshController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshVisibleItems();
	}
}
