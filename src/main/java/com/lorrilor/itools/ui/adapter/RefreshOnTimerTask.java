/*
 * Posted by the controller's onTimer callback on each tick; it redraws the visible rows on the
 * handler's thread.
 */
package com.lorrilor.itools.ui.adapter;

final class RefreshOnTimerTask implements Runnable {
	
	final DownloadRefreshController owner;
	
	RefreshOnTimerTask(DownloadRefreshController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refreshVisibleItems();
	}
}
