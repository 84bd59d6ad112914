/*
 * Gives callers one shared SQLiteOpenHelper, built lazily by getInstance and reused for every
 * later call. When the database file has no schema yet, the framework calls onCreate. onCreate
 * builds three CREATE TABLE statements from the column enums and runs them one after another, so
 * each enum's declaration order becomes its table's column order.
 */
package com.lorrilor.itools.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Single helper for "lorrilor.db" at schema version 1, holding the download, app download count
 * and analysis tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Set once and never cleared, so only the Context from the first getInstance call ever reaches
	 * the constructor.
	 */
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		// A null CursorFactory selects the default cursor; version 1 is compared with the version
		// stored in the file to decide whether onCreate or onUpgrade runs.
		super(context, "lorrilor.db", null, 1);
	}

	/**
	 * Synchronized so two threads making the first call together cannot build two helpers; the
	 * context argument is ignored once instance is set.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each statement joins enum column names with SQL types, and the append order fixes each
		// column's physical position. Example: url is appended second, right after _id, which
		// matches DownloadColumn.URL having columnIndex 1.
		StringBuilder sql = new StringBuilder();
		// params is declared BLOB, the only column here that is neither TEXT nor INTEGER; IF NOT
		// EXISTS makes rerunning the statement on an existing table a no-op.
		sql.append("CREATE TABLE IF NOT EXISTS download_data( ").append(DownloadColumn.ID.columnName)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").append(DownloadColumn.URL.columnName)
				.append(" TEXT, ").append(DownloadColumn.ICON_URL.columnName).append(" TEXT, ")
				.append(DownloadColumn.PATH.columnName).append(" TEXT, ").append(DownloadColumn.NAME.columnName)
				.append(" TEXT, ").append(DownloadColumn.STATE.columnName).append(" INTEGER, ")
				.append(DownloadColumn.SIZE.columnName).append(" INTEGER, ")
				.append(DownloadColumn.RESTYPE.columnName).append(" INTEGER, ")
				.append(DownloadColumn.UUID.columnName).append(" TEXT, ")
				.append(DownloadColumn.PARAMS.columnName).append(" BLOB, ")
				.append(DownloadColumn.CONTENT_LENGTH.columnName).append(" INTEGER, ")
				.append(DownloadColumn.COMMON_STR_1.columnName).append(" TEXT, ")
				.append(DownloadColumn.COMMON_STR_2.columnName).append(" TEXT, ")
				.append(DownloadColumn.COMMON_STR_3.columnName).append(" TEXT, ")
				.append(DownloadColumn.COMMON_STR_4.columnName).append(" TEXT, ")
				.append(DownloadColumn.COMMON_STR_5.columnName).append(" TEXT, ")
				.append(DownloadColumn.COMMON_STR_6.columnName).append(" TEXT, ")
				.append(DownloadColumn.COMMON_STR_7.columnName).append(" TEXT, ")
				.append(DownloadColumn.COMMON_STR_8.columnName).append(" TEXT, ")
				.append(DownloadColumn.COMMON_INT_1.columnName).append(" INTEGER, ")
				.append(DownloadColumn.COMMON_INT_2.columnName).append(" INTEGER, ")
				.append(DownloadColumn.COMMON_INT_3.columnName).append(" INTEGER, ")
				.append(DownloadColumn.COMMON_INT_4.columnName).append(" INTEGER").append(");");
		
		// execSQL runs a single statement, which is why each table gets its own builder and its
		// own call.
		db.execSQL(sql.toString());
		
		sql = new StringBuilder();
		// app_dl_count has no UNIQUE column, so the same package name and version code can be
		// stored in several rows.
		sql.append("CREATE TABLE IF NOT EXISTS app_dl_count( ").append(
				AppDownloadColumn.ID.columnName).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").append(
				AppDownloadColumn.PKG_NAME.columnName).append(" TEXT, ").append(
				AppDownloadColumn.VERSION_CODE.columnName).append(" INTEGER, ").append(
				AppDownloadColumn.TYPE.columnName).append(" INTEGER, ").append(
				AppDownloadColumn.FILENAME.columnName).append(" TEXT, ").append(
				AppDownloadColumn.COMMON_STR_1.columnName).append(" TEXT, ").append(
				AppDownloadColumn.COMMON_STR_2.columnName).append(" TEXT, ").append(
				AppDownloadColumn.COMMON_STR_3.columnName).append(" TEXT, ").append(
				AppDownloadColumn.COMMON_STR_4.columnName).append(" TEXT, ").append(
				AppDownloadColumn.COMMON_STR_5.columnName).append(" TEXT, ").append(
				AppDownloadColumn.COMMON_STR_6.columnName).append(" TEXT, ").append(
				AppDownloadColumn.COMMON_STR_7.columnName).append(" TEXT, ").append(
				AppDownloadColumn.COMMON_STR_8.columnName).append(" TEXT, ").append(
				AppDownloadColumn.COMMON_INT_1.columnName).append(" INTEGER, ").append(
				AppDownloadColumn.COMMON_INT_2.columnName).append(" INTEGER, ").append(
				AppDownloadColumn.COMMON_INT_3.columnName).append(" INTEGER, ").append(
				AppDownloadColumn.COMMON_INT_4.columnName).append(" INTEGER").append(");");
		
		db.execSQL(sql.toString());
		
		
		sql = new StringBuilder();
		// Unlike the other tables, uuid here is TEXT UNIQUE. A second insert with a uuid that
		// already exists breaks the constraint, while SQLite still allows several rows whose uuid
		// is NULL.
		sql.append("CREATE TABLE IF NOT EXISTS analysis( ").append(
				AnalysisColumn.ID.columnName).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ").append(
				AnalysisColumn.UUID.columnName).append(" TEXT UNIQUE, ").append(
				AnalysisColumn.TASKID.columnName).append(" INTEGER, ").append(
				AnalysisColumn.DOWNLOADURL.columnName).append(" TEXT, ").append(
				AnalysisColumn.FILENAME.columnName).append(" TEXT, ").append(
				AnalysisColumn.COMMON_STR_1.columnName).append(" TEXT, ").append(
				AnalysisColumn.COMMON_STR_2.columnName).append(" TEXT, ").append(
				AnalysisColumn.COMMON_STR_3.columnName).append(" TEXT, ").append(
				AnalysisColumn.COMMON_STR_4.columnName).append(" TEXT, ").append(
				AnalysisColumn.COMMON_STR_5.columnName).append(" TEXT, ").append(
				AnalysisColumn.COMMON_STR_6.columnName).append(" TEXT, ").append(
				AnalysisColumn.COMMON_STR_7.columnName).append(" TEXT, ").append(
				AnalysisColumn.COMMON_STR_8.columnName).append(" TEXT, ").append(
				AnalysisColumn.COMMON_INT_1.columnName).append(" INTEGER, ").append(
				AnalysisColumn.COMMON_INT_2.columnName).append(" INTEGER, ").append(
				AnalysisColumn.COMMON_INT_3.columnName).append(" INTEGER, ").append(
				AnalysisColumn.COMMON_INT_4.columnName).append(" INTEGER").append(");");
		
		// The framework runs onCreate inside a transaction, so if any of the three statements
		// fails, no table is kept and the version is not recorded.
		db.execSQL(sql.toString());
	}

	/**
	 * Empty, so if the helper's version number is raised, the stored version is updated while the
	 * existing tables keep this schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
