/*
 * Public contract for the download manager: adding, pausing, resuming and deleting pending tasks,
 * and querying or deleting completed records.
 */
package com.lorrilor.itools.download;

import java.io.Serializable;
import java.util.ArrayList;

public interface DownloadManagerApi {

	/** 添加任务并开始下载 */
	DownloadTask addTask(final String url, final String fileName, String iconUrl, int type,
			final Serializable data);

	/** 删除已完成的任务, 包括文件本身 */
	void deleteRecord(DownloadRecord record);

	/**
	 * Adds and starts a task asynchronously, without returning it.
	 */
	void addAndStart(final String url, final String fileName, String iconUrl, final Serializable data);

	/** 获取正在执行下载任务数量 */
	int getRunningCount();

	/**
	 * Finds a pending task by id, or null.
	 */
	DownloadTask findTask(final long id);

	/** 停止下载 */
	void pauseAll();

	void pauseTask(final DownloadTask task);

	void resumeTask(final DownloadTask task);

	/** 获取任务，包括等待中的和正在下载的 */
	ArrayList<DownloadTask> getTasks();

	/** 删除等待中的任务或下载中的任务, 包括文件本身 */
	void deleteTask(final DownloadTask task);

	/** 获取已完成任务 */
	ArrayList<DownloadRecord> getRecords();

	/**
	 * Finds a completed record by id, or null.
	 */
	DownloadRecord findRecord(final long id);
}
