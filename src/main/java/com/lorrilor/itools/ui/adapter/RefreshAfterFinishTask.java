/*
 * Posted after DownloadFinishTask swaps a task for its record; it redraws the controller's visible
 * rows on the handler's thread.
 */
package com.lorrilor.itools.ui.adapter;

final class RefreshAfterFinishTask implements Runnable {
	
	final DownloadFinishTask finisher;
	
	RefreshAfterFinishTask(DownloadFinishTask finisher) {
		this.finisher = finisher;
	}

	@Override
	public void run() {
		this.finisher.owner.refreshVisibleItems();
	}
}
