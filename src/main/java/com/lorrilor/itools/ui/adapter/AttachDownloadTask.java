/*
 * Runs in the background after a download is added. It looks up the DownloadTask by id, attaches
 * it under the "dl_down" tag to the first entity whose url matches the task's original url, and
 * then posts a NotifyAdapterTask to the owner's handler to redraw the list.
 */
package com.lorrilor.itools.ui.adapter;

import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadTask;

final class AttachDownloadTask implements Runnable {
	
	final DownloadRefreshController owner;
	
	private final long downloadId;
	
	AttachDownloadTask(DownloadRefreshController owner,
			long downloadId) {
		this.owner = owner;
		this.downloadId = downloadId;
	}

	@Override
	public void run() {
		final DownloadTask task = DownloadManager.getInstance().findTask(downloadId);
		
		for (int i = 0; i < owner.entities.size(); i++) {
			final AppResSimpleEntity entity = owner.entities.get(i);
			// When no task is found the loop only skips, yet the adapter is still notified below.
			if (task == null) {
				continue;
			}
			
			if (task.getOriginalUrl().compareTo( entity.url) == 0) {
				entity.setTag("dl_down", task);
				break;
			}
		}
		
		// Adapter calls are posted to the handler instead of being made here, off the handler's
		// thread.
		owner.handler.post(new NotifyAdapterTask(this));
	}
}
