/*
 * Holds the database name and schema version, the table and column names, and the CREATE TABLE
 * statements for a local SQLite store. Every table has the same three columns: an autoincrement
 * integer id, a content_id string and a TEXT content. The helper runs the package-private create
 * statements when the database file is first made.
 */
package com.renlabex.cms.db;

public final class DbConstants {
	public static final String FLAG_ON = "1";
	public static final String FLAG_OFF = "0";
	public static final String DB_NAME = "xin_db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases instead of
	 * onCreate.
	 */
	public static final int DB_VERSION = 1;

	public static final String NEWS_LIST_TABLE = "news_list";
	public static final String VIDEO_LIST_TABLE = "video_list";
	public static final String WATCH_CLICK_TIMER_TABLE = "watch_or_click_or_timer_list";
	public static final String NEWS_HISTORY_TABLE = "news_history_list";
	public static final String STEP_TABLE = "step_table_name";
	public static final String UC_LIST_TABLE = "uc_list";

	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_CONTENT_ID = "content_id";
	public static final String COLUMN_ID = "id";

	/**
	 * The column names are typed out in each statement, so they must be kept equal to COLUMN_ID,
	 * COLUMN_CONTENT_ID and COLUMN_CONTENT by hand.
	 */
	static final String CREATE_WATCH_TABLE = "create table " + WATCH_CLICK_TIMER_TABLE
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT," + "content_id varchar2(1000)," + "content TEXT" + ")";
	static final String CREATE_NEWS_TABLE = "create table " + NEWS_LIST_TABLE
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT," + "content_id varchar2(1000)," + "content TEXT" + ")";
	static final String CREATE_VIDEO_TABLE = "create table " + VIDEO_LIST_TABLE
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT," + "content_id varchar2(1000)," + "content TEXT" + ")";
	static final String CREATE_STEP_TABLE = "create table " + STEP_TABLE
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT," + "content_id varchar2(1000)," + "content TEXT" + ")";
	static final String CREATE_NEWS_HISTORY_TABLE = "create table " + NEWS_HISTORY_TABLE
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT," + "content_id varchar2(1000)," + "content TEXT" + ")";
	static final String CREATE_UC_TABLE = "create table " + UC_LIST_TABLE 
			+ "(id INTEGER PRIMARY KEY AUTOINCREMENT," + "content_id varchar2(1000)," + "content TEXT" + ")";
}
