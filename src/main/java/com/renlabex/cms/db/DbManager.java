package com.renlabex.cms.db;

import android.content.Context;

import com.renlabex.cms.App;
import com.renlabex.cms.utils.AppUtils;

public class DbManager {

	private DbHelper helper;
	private static volatile DbManager instance;
	/**
	 * Set only by the constructor; while false, helper stays null.
	 */
	public static boolean available;

	/** 全局初始化 **/
	public static void init(Context context) {
		// Only the first caller's context is used; later calls change nothing.
		if (instance == null) {
			synchronized (DbManager.class) {
				if (instance == null) {
					instance = new DbManager(context);
				}
			}
		}
	}

	/**
	 * 构造,可用存储空间大于100MB时才创建数据库
	 * 
	 * @param context
	 */
	private DbManager(Context context) {
		// Free space is measured once, at the first init; at 100 MB or less no helper is created.
		float availableRomSize = AppUtils.bytesToMb(AppUtils.getAvailableStorage(App.getContext()));
		if (availableRomSize > 100) {
			available = true;
		} else {
			available = false;
		}
		if (available) {
			helper = new DbHelper(context);
		}
	}

	/**
	 * 查询指定表
	 * 
	 * @param tableName
	 * @return
	 */
	public final static QueryBuilder query(String tableName) {
		// If init was never called, it runs here with the application context.
		if (instance == null) {
			init(App.getContext());
		}
		// Check available first: without it, helper is null and this line throws. Operation codes:
		// 1 insert, 2 delete, 3 query, 4 read, 5 replace, 6 upsert, 7 exists. Reads also open a
		// writable database.
		return QueryBuilder.obtain().setTableName(tableName)
				.setOperation(3).setDatabase(instance.helper.getWritableDatabase());
	}

	/**
	 * 删除指定表数据
	 * 
	 * @param tableName
	 * @return
	 */
	public final static QueryBuilder delete(String tableName) {
		if (instance == null) {
			init(App.getContext());
		}
		// Values start empty here; callers add them with setValues or setValuesBatch before
		// execute.
		return QueryBuilder.obtain().setOperation(2)
				.setTableName(tableName).setValues(null).setDatabase(instance.helper.getWritableDatabase());
	}

	/**
	 * 插入指定表数据
	 * 
	 * @param tableName
	 * @return
	 */
	public final static QueryBuilder insert(String tableName) {
		if (instance == null) {
			init(App.getContext());
		}
		return QueryBuilder.obtain().setOperation(1)
				.setTableName(tableName).setDatabase(instance.helper.getWritableDatabase());
	}

	/**
	 * 读取指定表数据
	 * 
	 * @param tableName
	 * @return
	 */
	public final static QueryBuilder read(String tableName) {
		if (instance == null) {
			init(App.getContext());
		}
		return QueryBuilder.obtain().setOperation(4)
				.setTableName(tableName).setValues(null).setDatabase(instance.helper.getWritableDatabase());
	}

	/**
	 * 以给定数据替换匹配的表数据
	 * 
	 * @param tableName
	 * @return
	 */
	public final static QueryBuilder replace(String tableName) {
		if (instance == null) {
			init(App.getContext());
		}
		return QueryBuilder.obtain().setOperation(5)
				.setTableName(tableName).setDatabase(instance.helper.getWritableDatabase());
	}

	/**
	 * 更新匹配的表数据,无匹配时插入
	 * 
	 * @param tableName
	 * @return
	 */
	public final static QueryBuilder upsert(String tableName) {
		if (instance == null) {
			init(App.getContext());
		}
		return QueryBuilder.obtain().setOperation(6).setTableName(tableName)
				.setDatabase(instance.helper.getWritableDatabase());
	}

	/**
	 * @param tableName
	 * @return
	 */
	public static QueryBuilder exists(String tableName) {
		if (instance == null) {
			init(App.getContext());
		}
		return QueryBuilder.obtain().setOperation(7)
				.setTableName(tableName).setDatabase(instance.helper.getWritableDatabase());
	}
}
