/*
 * Callback held by DownloadBroadcast for its six download events, three of which carry a task id.
 */
package com.lorrilor.itools.download;

public interface DownloadListener {

	void onTimer();

	void onTaskAdded(long taskId);

	void onPause();

	void onTaskFinished(long taskId);

	void onAfterDelete();

	void onTaskDeleted(long taskId);
}
