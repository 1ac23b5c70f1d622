package com.renlabex.cms.db;

import java.util.HashMap;

public class WhereClause {

	private WhereClause(QueryBuilder parent) {
		this.parent = parent;
	}

	/**
	 * 构造查询条件
	 * 
	 * @param parent
	 *            父构造
	 * @return 本构造
	 */
	public static WhereClause create(QueryBuilder parent) {
		return new WhereClause(parent);
	}

	/**
	 * Keyed by condition text, so the same column and operator again replaces the earlier value
	 * instead of adding a second condition.
	 */
	private HashMap<String, String> conditions = new HashMap<>();
	private QueryBuilder parent;
	private String groupBy = null;
	private String having = null;
	private String orderBy = null;
	private String[] columns = null;
	private boolean distinct = false;

	public QueryBuilder getParent() {
		// With no parent, a new empty builder comes back that has no table or database set.
		if (parent == null)
			return QueryBuilder.obtain();
		return parent;
	}

	String[] getColumns() {
		return columns;
	}

	String getGroupBy() {
		return groupBy;
	}

	String getHaving() {
		return having;
	}

	String getOrderBy() {
		return orderBy;
	}

	Boolean isDistinct() {
		return distinct;
	}

	String buildSelection() {
		StringBuilder builder = new StringBuilder();
		// Placeholders pair with getWhereArgs only by position, which relies on keySet and values
		// of the unchanged map iterating in the same order. The result is empty when no condition
		// was added.
		for (String selection : conditions.keySet()) {
			if (builder.length() > 0) {
				builder.append(" and ");
			}
			builder.append(selection);
		}
		return builder.toString();
	}

	String[] getWhereArgs() {
		return conditions.values().toArray(new String[] {});
	}

	/**
	 * 指定列扫描
	 * 
	 * @param columns
	 * @return
	 */
	public WhereClause setColumns(String[] columns) {
		this.columns = columns;
		return this;
	}

	/**
	 * 等于
	 * 
	 * @param column
	 * @param value
	 * @return
	 */
	public WhereClause equalTo(String column, String value) {
		// column goes into the SQL text as written; only value is bound as an argument.
		conditions.put(column + " = ? ", value);
		return this;
	}

	/**
	 * 不等于
	 * 
	 * @param column
	 * @param value
	 * @return
	 */
	public WhereClause notEqualTo(String column, String value) {
		conditions.put(column + " != ? ", value);
		return this;
	}

	/**
	 * 大于
	 * 
	 * @param column
	 * @param value
	 * @return
	 */
	public WhereClause greaterThan(String column, String value) {
		conditions.put(column + " > ? ", value);
		return this;
	}

	/**
	 * 小于
	 * 
	 * @param column
	 * @param value
	 * @return
	 */
	public WhereClause lessThan(String column, String value) {
		conditions.put(column + " < ? ", value);
		return this;
	}

	/**
	 * 大于或等于
	 * 
	 * @param column
	 * @param value
	 * @return
	 */
	public WhereClause greaterOrEqual(String column, String value) {
		conditions.put(column + " >= ? ", value);
		return this;
	}

	/**
	 * 小于或等于
	 * 
	 * @param column
	 * @param value
	 * @return
	 */
	public WhereClause lessOrEqual(String column, String value) {
		conditions.put(column + " <= ? ", value);
		return this;
	}

	/**
	 * 包含
	 * 
	 * @param column
	 * @param value
	 * @return
	 */
	public WhereClause like(String column, String value) {
		// Wraps value as %value%, so it matches anywhere in the column; % or _ inside value still
		// act as wildcards, and a null value becomes "%null%".
		conditions.put(column + " like ?", "%" + value + "%");
		return this;
	}

	/**
	 * grouping
	 * 
	 * @param groupBy
	 * @return
	 */
	public WhereClause setGroupBy(String groupBy) {
		this.groupBy = groupBy;
		return this;
	}

	/**
	 * having
	 * 
	 * @param having
	 * @return
	 */
	public WhereClause setHaving(String having) {
		this.having = having;
		return this;
	}

	/**
	 * 排序列
	 * 
	 * @param orderBy
	 *            :column+" DESC"/" ASC" >> column DESC/ASC
	 * @return
	 */
	public WhereClause setOrderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	/**
	 * 不重复
	 * 
	 * @param distinct
	 * @return
	 */
	public WhereClause setDistinct(boolean distinct) {
		this.distinct = distinct;
		return this;
	}
}
