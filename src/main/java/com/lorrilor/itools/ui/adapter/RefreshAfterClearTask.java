/*
 * Posted after ClearDownloadTask clears a tag; it redraws the controller's visible rows on the
 * handler's thread.
 */
package com.lorrilor.itools.ui.adapter;

final class RefreshAfterClearTask implements Runnable {
	
	final ClearDownloadTask clearer;
	
	RefreshAfterClearTask(ClearDownloadTask clearer) {
		this.clearer = clearer;
	}

	@Override
	public void run() {
		this.clearer.owner.refreshVisibleItems();
	}
}
