/*
 * Callback interface: two methods receive a DownloadTask, and one takes no arguments.
 */
package com.lorrilor.itools.download;

public interface DownloadTaskListener {

	void onTaskStarted(DownloadTask task);

	void onTaskFinished(DownloadTask task);

	void onSlotReleased();
}
