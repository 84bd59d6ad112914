package com.lorrilor.itools.download;

public interface DownloadListener2 {

	void onTaskStarted(DownloadTask task);

	void onTaskFinished(DownloadTask task);

	void onSlotReleased();
}
