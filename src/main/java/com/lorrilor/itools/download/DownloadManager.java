/*
 * Singleton that owns the pending download tasks and the completed records, both loaded from
 * DownloadDao on first access. A slot counter limits concurrent downloads: a task starts only
 * after acquireSlot, and pauseTask, deleteTask, a finish or a give-up after retries frees a slot
 * and calls startNextTask to launch the first queued task. Tasks report back through the
 * DownloadTaskListener callbacks on their own threads; onTaskFinished posts a TaskFinishRunnable
 * so list changes happen on the main thread. A one-second SpeedTimerTask reads the running count
 * and tasks to refresh speeds and the notification.
 */
package com.lorrilor.itools.download;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.lorrilor.itools.bean.AppEntity;
import com.lorrilor.itools.bean.DLAppParamsEntity;
import com.lorrilor.itools.markets.AppContext;
import com.lorrilor.itools.storage.DatabaseHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载管理
 */
public final class DownloadManager implements DownloadManagerApi, DownloadTaskListener {

	private static DownloadManager instance = null;

	Context context = AppContext.getInstance();

	/**
	 * Upper bound on downloads holding a slot, compared against runningCount in hasFreeSlot.
	 */
	private int maxConcurrent = 2;

	/**
	 * Incremented by acquireSlot, decremented by releaseSlot and reset to zero by pauseAll.
	 */
	AtomicInteger runningCount = new AtomicInteger();

	/**
	 * Queued, running and paused tasks, replaced wholesale on the first loadData; startNextTask
	 * scans it in order, so earlier tasks start first.
	 */
	ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();

	/**
	 * Finished downloads; TaskFinishRunnable moves each completed task here as a DownloadRecord.
	 */
	ArrayList<DownloadRecord> records = new ArrayList<DownloadRecord>();

	private Object lock = new Object();

	/**
	 * loaded makes the load happen once; loading together with lock lets callers wait until the
	 * lists are filled.
	 */
	public boolean loading = true;

	public boolean loaded = false;

	/**
	 * AddTaskRunnable and TaskFinishRunnable are posted here so list updates run on the main
	 * looper.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	DownloadNotification notifier = new DownloadNotification(context);

	private Timer timer = new Timer();

	protected DownloadManager() {
		// SpeedTimerTask fires immediately and then every 1000 ms for as long as the manager
		// exists.
		timer.scheduleAtFixedRate(new SpeedTimerTask(this), 0, 1000);
	}

	public static DownloadManagerApi getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/**
	 * Starts at most one task per call, the first queued one in list order, and only if a slot is
	 * free.
	 */
	final void startNextTask() {
		for (int i = 0; i < tasks.size(); i++) {
			final DownloadTask task = tasks.get(i);
			if (task.isQueued() && hasFreeSlot()) {
				acquireSlot();
				task.start();
				break;
			}
		}
	}

	final boolean hasFreeSlot() {
		return runningCount.get() < maxConcurrent;
	}

	final void acquireSlot() {
		runningCount.incrementAndGet();
	}

	final void releaseSlot() {
		// Clamps at zero, so a release after pauseAll has reset the counter cannot make it
		// negative.
		if (runningCount.get() > 0) {
			runningCount.decrementAndGet();
		}
	}

	/** 添加任务并开始下载 */
	@Override
	public final DownloadTask addTask(final String url, final String fileName, String iconUrl, int type, Serializable data) {
		// Loads first, because a later first load would replace the tasks list and drop the task
		// added here.
		loadData();
		DownloadTask entity;
		switch (type) {
		// For type 1222 the data must be a DLAppParamsEntity, otherwise the cast throws; its id
		// and version_code are counted as one download.
		case 1222:
			final DLAppParamsEntity app = (DLAppParamsEntity) data;
			// 统计下载次数
			DownloadCounter.recordDownloadCount(AppContext.getInstance(), app.id, app.version_code, 1);

			break;
		default:
			break;
		}
		entity = new DownloadTask();
		entity.setType(type);
		entity.prepare(url, fileName, iconUrl, data);
		tasks.add(entity);
		entity.setListener(this);
		DownloadDao.insertTask(context, entity);
		// With maxConcurrent 2 and two downloads running, a third added task is only marked
		// queued.
		if (hasFreeSlot()) {
			acquireSlot();
			entity.start();
		} else {
			entity.setQueued(true);
		}
		DownloadBroadcast.sendAddTask(AppContext.getInstance(), entity.getId());
		return entity;
	}

	/** 删除已完成的任务, 包括文件本身 */
	@Override
	public final void deleteRecord(DownloadRecord record) {
		File file = new File(record.getFilePath());
		// The result of the file delete is ignored, so a missing file does not stop the database
		// row from being removed.
		file.delete();
		long recordId = record.getId();
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = null;
		// Database writes are serialized on DatabaseHelper.class; the connection is closed in
		// finally even if delete throws, and errors are only printed.
		synchronized (DatabaseHelper.class) {
			try {
				db = helper.getWritableDatabase();
				db.delete("download_data", "_id = ?", new String[] { "" + recordId });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		// Listeners get the delete broadcast while the record is still in the list and the
		// after-delete broadcast once it is gone.
		DownloadBroadcast.sendDelete(AppContext.getInstance(), record.getId());
		records.remove(record);
		DownloadBroadcast.sendAfterDelete(AppContext.getInstance());
	}

	@Override
	public final void addAndStart(final String url, final String fileName, String iconUrl, Serializable data) {

		// Always type 1222 with DLAppParamsEntity data; the count is recorded on the caller's
		// thread, while loading and registering run through AddTaskThread and AddTaskRunnable so
		// the caller is not blocked by loadData.
		final DLAppParamsEntity app = (DLAppParamsEntity) data;
		DownloadCounter.recordDownloadCount(AppContext.getInstance(), app.id, app.version_code, 1);

		final DownloadTask entity = new DownloadTask();
		entity.setType(1222);
		entity.prepare(url, fileName, iconUrl, data);
		Thread addTaskThread = new AddTaskThread(this, entity);
		addTaskThread.start();

	}

	/** 获取正在执行下载任务数量 */
	@Override
	public final int getRunningCount() {
		return this.runningCount.get();
	}

	/** 下载完成 */
	@Override
	public final void onTaskFinished(final DownloadTask task) {
		// Runs on the download thread, so building the record and parsing the APK happen off the
		// main thread before the list update is posted.
		final DownloadRecord record = new DownloadRecord();
		record.setId(task.getId());
		record.setFilePath(task.getPath());
		record.setSize(task.getTotalSize());
		record.setData(task.getData());
		record.setIconUrl(task.getIconUrl());
		record.setType(task.getType());
		record.setApkPath(task.getFileName());
		// 设置第一次解析包信息
		if (task.getType() == 1222) {
			AppEntity apkInfo = DownloadRecord.parseApkInfo(AppContext.getInstance(), task.getPath());
			// The AppEntity is stored under res_tag whether parsing succeeded or not; its parsed
			// flag tells which.
			record.setTag("res_tag", apkInfo);
		}

		this.handler.post(new TaskFinishRunnable(this, task, record));
	}

	@Override
	public final DownloadTask findTask(final long id) {
		// Linear search by id over pending tasks; null when none matches.
		for (int i = 0; i < tasks.size(); i++) {
			final DownloadTask task = this.tasks.get(i);
			if (task.getId() == id) {
				return task;
			}
		}
		return null;
	}

	@Override
	public final void onTaskStarted(final DownloadTask task) {
		// Called after a full 200 response has set totalSize, so the stored row picks up the size.
		DownloadDao.updateTask(context, task);
	}

	/** 停止下载 */
	@Override
	public final void pauseAll() {
		// Queued flags are cleared first so startNextTask finds nothing to launch; running tasks
		// are then aborted and the counter is zeroed directly instead of released per task.
		for (int i = 0; i < tasks.size(); i++) {
			DownloadTask task = tasks.get(i);
			if (task.isQueued()) {
				task.setQueued(false);
			}
		}

		for (int i = 0; i < tasks.size(); i++) {
			DownloadTask task = tasks.get(i);
			if (task.isRunning()) {
				task.pause();
			}
		}
		this.runningCount.set(0);
	}

	@Override
	public final void pauseTask(final DownloadTask task) {
		// Only a task with a live request holds a slot, so pausing a queued or idle task frees
		// nothing; any freed slot goes to the next queued task and a local Pause broadcast carries
		// the id.
		if (task.isRunning()) {
			this.releaseSlot();
		}
		task.pause();
		startNextTask();
		AppContext appContext = AppContext.getInstance();
		long taskId = task.getId();
		Intent intent = new Intent();
		intent.setAction("Pause");
		intent.putExtra("id", taskId);
		LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
	}

	@Override
	public final void onSlotReleased() {
		// Called by a task that gave up after its retries were used up.
		this.releaseSlot();
		this.startNextTask();
	}

	@Override
	public final void resumeTask(final DownloadTask task) {
		// Null and already-running tasks are ignored; otherwise the same slot-or-queue rule as
		// addTask applies.
		if (task == null || task.isRunning()) {
			return;
		}
		if (hasFreeSlot()) {
			acquireSlot();
			task.start();
		} else {
			task.setQueued(true);
		}
	}

	/** 获取任务，包括等待中的和正在下载的 */
	@Override
	public final ArrayList<DownloadTask> getTasks() {
		this.loadData();
		// Returns the live list itself, so callers see later additions and removals.
		return tasks;
	}

	/** 删除等待中的任务或下载中的任务, 包括文件本身 */
	@Override
	public final void deleteTask(final DownloadTask task) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = null;
		synchronized (DatabaseHelper.class) {
			try {
				db = helper.getWritableDatabase();
				db.delete("download_data", "_id = ?", new String[] { "" + task.getId() });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		// The slot is freed only if the task had an active request; cancel then aborts that
		// request or deletes the partial file, and the next queued task is started.
		if (task.isRunning()) {
			releaseSlot();
		}
		task.cancel();
		DownloadBroadcast.sendDelete(AppContext.getInstance(), task.getId());
		tasks.remove(task);
		DownloadBroadcast.sendAfterDelete(AppContext.getInstance());
		startNextTask();
	}

	/** 获取已完成任务 */
	@Override
	public final ArrayList<DownloadRecord> getRecords() {
		this.loadData();
		return records;
	}

	@Override
	public final DownloadRecord findRecord(final long id) {
		for (int i = 0; i < records.size(); i++) {
			final DownloadRecord record = this.records.get(i);
			if (record.getId() == id) {
				return record;
			}
		}
		return null;
	}

	/**
	 * Synchronized, so callers run one at a time; only the first fills tasks and records, and each
	 * caller then waits on lock until loading is false.
	 */
	public final synchronized void loadData() {
		if (!loaded) {
			loaded = true;
			this.loading = true;
			synchronized (lock) {
				// loadPending receives this manager, and the returned list replaces any tasks list
				// built before.
				tasks = DownloadDao.loadPending(context, this);
				records = DownloadDao.loadCompleted(context);
				this.loading = false;
				this.lock.notifyAll();
			}
			loading = false;
		}
		synchronized (lock) {
			while (loading) {
				try {
					this.lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
