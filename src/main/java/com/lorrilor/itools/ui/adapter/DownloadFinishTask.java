/*
 * Runs in the background after a download finishes. For the entity whose "dl_down" task has this
 * id, it swaps that task for the DownloadRecord found for the same id under "dl_finish". It then
 * posts a RefreshAfterFinishTask to redraw the visible rows.
 */
package com.lorrilor.itools.ui.adapter;

import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadTask;

final class DownloadFinishTask implements Runnable {
	
	final DownloadRefreshController owner;
	
	private final long downloadId;
	
	DownloadFinishTask(DownloadRefreshController owner,
			long downloadId) {
		this.owner = owner;
		this.downloadId = downloadId;
	}

	@Override
	public void run() {
		for (int i = 0; i < owner.entities.size(); i++) {
			final AppResSimpleEntity entity = owner.entities.get(i);
			final DownloadTask task = (DownloadTask) entity
					.getTag("dl_down");
			// Entities with no running download can't match and are skipped.
			if (task == null) {
				continue;
			}
			
			if (task.getId() == downloadId) {
				entity.setTag("dl_down", null);
				// The task tag is cleared before the record is set, so the row moves from the
				// downloading state to the finished state.
				entity.setTag("dl_finish",
						DownloadManager.getInstance().findRecord(downloadId));
				break;
			}
		}
		
		owner.handler.post(new RefreshAfterFinishTask(this));
	}
}
