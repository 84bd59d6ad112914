/*
 * Reads and writes download_data rows for download tasks. loadPending turns rows with state 0 into
 * DownloadTask objects, and loadCompleted turns rows with state 1 into DownloadRecord objects.
 * insertTask adds a row with state 0 and stores the generated id back on the task, and updateTask
 * rewrites the row with that id, setting state 1 once the task is complete. Every method holds the
 * DatabaseHelper class lock, closes the database it opened, and prints and swallows exceptions, so
 * a failed load returns only the rows read before the failure.
 */
package com.lorrilor.itools.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorrilor.itools.bean.AppEntity;
import com.lorrilor.itools.markets.AppContext;
import com.lorrilor.itools.storage.DatabaseHelper;
import com.selvobex.util.FileUtils;
import com.selvobex.util.Logger;

import java.util.ArrayList;

public final class DownloadDao {

	public static ArrayList<DownloadRecord> loadCompleted(Context context) {
		final ArrayList<DownloadRecord> records = new ArrayList<DownloadRecord>();
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		synchronized (DatabaseHelper.class) {
			SQLiteDatabase database = null;
			Cursor cursor = null;
			try {
				database = helper.getReadableDatabase();
				cursor = database.rawQuery(
						"SELECT * FROM download_data where state = 1;", null);
				// Columns are read by position, so this depends on the column order of
				// download_data: 0 id, 2 icon url, 3 file path, 4 apk path, 6 size, 7 type, 9
				// serialized params.
				while (cursor.moveToNext()) {
					DownloadRecord record = new DownloadRecord();
					record.setId(cursor.getLong(0));
					record.setType(cursor.getInt(7));
					record.setIconUrl(cursor.getString(2));
					record.setFilePath(cursor.getString(3));
					record.setApkPath(cursor.getString(4));
					record.setSize(cursor.getLong(6));
					// The params blob may be null; only a non-null blob is deserialized, otherwise
					// the record keeps its default data.
					if (cursor.getBlob(9) != null) {
						record.setData(FileUtils
								.deserialize(cursor.getBlob(9)));
					}
					switch (record.getType()) {
					// For type 1222 the file at the record's path is parsed as an APK and stored
					// under the "res_tag" tag; if parsing worked and the package is installed, its
					// PackageInfo is also stored under "dl_installed".
					case 1222:
						AppEntity entity = DownloadRecord.parseApkInfo(
								AppContext.getInstance(), record.getFilePath());
						entity.setmIconPath(record.getIconUrl());
						record.setTag("res_tag", entity);
						if (entity.getParsed()) {
							try {
								PackageInfo pkgInfo = context
										.getPackageManager().getPackageInfo(
												entity.getPkgName(), 0);
								record.setTag("dl_installed", pkgInfo);
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
						}
						break;
					default:
						break;
					}

					records.add(record);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (database != null && database.isOpen()) {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
					database.close();
				}
			}
		}
		return records;
	}

	public static ArrayList<DownloadTask> loadPending(Context context,
			DownloadTaskListener listener) {
		final ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		synchronized (DatabaseHelper.class) {
			SQLiteDatabase database = null;
			Cursor cursor = null;
			try {
				database = helper.getReadableDatabase();
				cursor = database.rawQuery(
						"SELECT * FROM download_data where state = 0;", null);
				while (cursor.moveToNext()) {
					DownloadTask task = new DownloadTask();
					task.setId(cursor.getLong(0));
					task.setUrl(cursor.getString(1));
					task.setIconUrl(cursor.getString(2));
					task.setPath(cursor.getString(3));
					task.setFileName(cursor.getString(4));
					task.setTotalSize(cursor.getLong(6));

					task.setType(cursor.getInt(7));
					task.setOriginalUrl(cursor.getString(8));
					if (cursor.getBlob(9) != null) {
						task.setData(FileUtils.deserialize(cursor.getBlob(9)));
					}
					task.setListener(listener);
					tasks.add(task);
					Logger.logFormat("icon url = %s", task.getIconUrl());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (database != null && database.isOpen()) {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
					database.close();
				}
			}
		}
		return tasks;
	}

	/**
	 * Size starts at 0 and uuid is set to the url. SQLiteDatabase.insert returns -1 on failure,
	 * and that value becomes the task id, so a later updateTask matches no row.
	 */
	public static void insertTask(Context context, DownloadTask task) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		synchronized (DatabaseHelper.class) {
			SQLiteDatabase database = null;
			try {
				database = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("url", task.getUrl());
				values.put("icon_url", task.getIconUrl());
				values.put("path", task.getPath());
				values.put("name", task.getFileName());
				values.put("restype", task.getType());
				values.put("size", 0);
				values.put("state", 0);
				values.put("uuid", task.getUrl());
				values.put("params",
						FileUtils.serialize(task.getData()));

				long id = database
						.insert("download_data", null, values);
				task.setId(id);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (database != null && database.isOpen()) {
					database.close();
				}
			}

		}
	}

	/**
	 * The row is found by the task's id. The params blob is not rewritten, and a type of 0 leaves
	 * the stored restype as it was.
	 */
	public static void updateTask(Context context, DownloadTask task) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		synchronized (DatabaseHelper.class) {
			SQLiteDatabase database = null;
			try {
				database = helper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("url", task.getUrl());
				values.put("icon_url", task.getIconUrl());
				values.put("path", task.getPath());
				values.put("name", task.getFileName());
				if (0 != task.getType()) {
					values.put("restype",
							task.getType());
				}

				// Setting state to 1 moves the row out of loadPending's results and into
				// loadCompleted's.
				values.put("state",
						task.isComplete() ? 1 : 0);
				values.put("size",
						task.getTotalSize());

				database.update("download_data", values,
						"_id = ?",
						new String[] { task.getId() + "" });

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (database != null && database.isOpen()) {
					database.close();
				}
			}
		}
	}
}
