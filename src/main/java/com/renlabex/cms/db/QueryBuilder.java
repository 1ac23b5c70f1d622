/*
 * Collects one database request through chained setters: an operation code, a table, a database
 * handle, an optional where clause, single or batch values, and a callback. execute then passes
 * all of them to DbExecutor. A factory in the same package fills in the package-private setters.
 * Callers then add values, conditions and the callback.
 */
package com.renlabex.cms.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class QueryBuilder {
	private int operation;
	private String tableName;
	private WhereClause whereClause;
	private ContentValues values;
	private ContentValues[] valuesBatch;
	private ResultCallback<String> callback;

	/**
	 * Selects whether execute passes values or valuesBatch. Whichever setter ran last decides, and
	 * the other field is kept but ignored.
	 */
	private boolean singleValues = true;
	private SQLiteDatabase database;

	private QueryBuilder() {
	}

	QueryBuilder setDatabase(SQLiteDatabase database) {
		this.database = database;
		return this;
	}

	/**
	 * 初始化
	 * 
	 * @return
	 */
	final static QueryBuilder obtain() {
		return new QueryBuilder();
	}

	/**
	 * 操作码
	 * 
	 * @param constantInteger
	 * @return
	 */
	final QueryBuilder setOperation(int constantInteger) {
		this.operation = constantInteger;
		return this;
	}

	/**
	 * 表名
	 * 
	 * @param tableName
	 * @return
	 */
	final QueryBuilder setTableName(String tableName) {
		this.tableName = tableName;
		return this;
	}

	/**
	 * 单条缓存数据
	 * 
	 * @param values
	 * @return
	 */
	public final QueryBuilder setValues(ContentValues values) {
		this.values = values;
		singleValues = true;
		return this;
	}

	/**
	 * 批量缓存数据
	 * 
	 * @param valuesBatch
	 * @return
	 */
	public final QueryBuilder setValuesBatch(ContentValues[] valuesBatch) {
		this.valuesBatch = valuesBatch;
		singleValues = false;
		return this;
	}

	/**
	 * 回调
	 * 
	 * @param callback
	 * @return
	 */
	public final QueryBuilder setCallback(ResultCallback<String> callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * 获取查询条件,不存在时新建
	 * 
	 * @return
	 */
	public WhereClause getWhereClause() {
		if (whereClause == null) {
			// The clause is created on first request. If it is never requested, execute passes
			// null.
			whereClause = WhereClause.create(this);
		}
		return whereClause;
	}

	/**
	 * 执行db
	 */
	public void execute() {
		// Single and batch data share one parameter, so DbExecutor receives either a ContentValues
		// or a ContentValues array.
		DbExecutor.execute(operation, tableName, database, whereClause, singleValues ? values : valuesBatch, callback);
	}
}
