/*
 * Records one download by inserting the package name, version code and type into app_dl_count,
 * holding the same DatabaseHelper class lock as DownloadDao; any exception is printed and
 * swallowed, so a failed insert goes unnoticed.
 */
package com.lorrilor.itools.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorrilor.itools.storage.DatabaseHelper;

public final class DownloadCounter {

	public static void recordDownloadCount(Context context, String pkgName,
			int versionCode, int type) {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		synchronized (DatabaseHelper.class) {
			SQLiteDatabase database = null;
			try {
				database = helper.getWritableDatabase();

				ContentValues values = new ContentValues();
				values.put("pkg_name", pkgName);
				values.put("version_code", versionCode);
				values.put("type", type);

				database.insert("app_dl_count", null, values);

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
