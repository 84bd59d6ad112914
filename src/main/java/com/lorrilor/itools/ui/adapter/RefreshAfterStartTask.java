package com.lorrilor.itools.ui.adapter;

/**
 * Periodic refresh of visible rows while downloads run.
 */
final class RefreshAfterStartTask implements Runnable {
	
	final DownloadRefreshController owner;
	
	RefreshAfterStartTask(DownloadRefreshController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshVisibleItems();
	}
}
