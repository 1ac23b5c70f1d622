/*
 * Opens the SQLite database named in DbConstants at its fixed version and creates all six tables
 * the first time it is opened.
 */
package com.renlabex.cms.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DbHelper extends SQLiteOpenHelper {

	DbHelper(Context context) {
		this(context, DbConstants.DB_NAME, null, DbConstants.DB_VERSION);
	}

	private DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
			DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	/**
	 * This runs only when the database file does not exist yet, inside the transaction that
	 * SQLiteOpenHelper opens.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建表
		db.execSQL(DbConstants.CREATE_WATCH_TABLE);
		db.execSQL(DbConstants.CREATE_NEWS_TABLE);
		db.execSQL(DbConstants.CREATE_VIDEO_TABLE);
		db.execSQL(DbConstants.CREATE_STEP_TABLE);
		db.execSQL(DbConstants.CREATE_NEWS_HISTORY_TABLE);
		db.execSQL(DbConstants.CREATE_UC_TABLE);
	}

	/**
	 * This is empty, so raising DB_VERSION leaves the existing tables unchanged and never runs the
	 * create statements again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
