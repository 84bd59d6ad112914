/*
 * Posted to the handler by AttachDownloadTask; it tells the owner's adapter that its data changed,
 * so the rows rebind.
 */
package com.lorrilor.itools.ui.adapter;

final class NotifyAdapterTask implements Runnable {
	
	final AttachDownloadTask task;
	
	NotifyAdapterTask(AttachDownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.owner.adapter.notifyDataSetChanged();
	}
}
