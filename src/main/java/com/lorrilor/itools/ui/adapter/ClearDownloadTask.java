/*
 * Runs in the background after a download is deleted. It walks the owner's entities and clears the
 * first matching "dl_down" task or, for an entity without one, its matching "dl_finish" record. It
 * then posts a RefreshAfterClearTask so the visible rows redraw on the handler's thread.
 */
package com.lorrilor.itools.ui.adapter;

import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.download.DownloadTask;

final class ClearDownloadTask implements Runnable {
	
	final DownloadRefreshController owner;
	
	private final long downloadId;
	
	ClearDownloadTask(DownloadRefreshController owner,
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
			// The entity's active task is checked first; its finished record is looked at only
			// when no dl_down tag is set.
			if (task != null) {
				if (task.getId() == downloadId) {
					entity.setTag("dl_down", null);
					break;
				}
			}
			else {
				final DownloadRecord record = (DownloadRecord) entity
						.getTag("dl_finish");
				if (record != null && record.getId() == downloadId) {
					entity.setTag("dl_finish", null);
					break;
				}
			}
			
		}
		
		owner.handler.post(new RefreshAfterClearTask(this));
	}
}
