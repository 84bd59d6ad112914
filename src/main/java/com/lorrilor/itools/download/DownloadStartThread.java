/*
 * Worker thread that resets the retry count and state, then runs the blocking download on the
 * task's current URL.
 */
package com.lorrilor.itools.download;

final class DownloadStartThread extends Thread {
	final DownloadTask task;
	
	DownloadStartThread(DownloadTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.retryCount = 0;
		task.state = 1;
		task.startDownload(task.url);
	}
}
