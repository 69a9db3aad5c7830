package com.dratatix.heb.zhidabus.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Line search history. Two entries are equal when their keywords are, so a repeated search
 * replaces its older row.
 */
@DatabaseTable(tableName = "tb_line_history")
public class DBLineHistoryModel {

	/**
	 * Assigned by the database on insert; delete and update go by it.
	 */
	@DatabaseField(generatedId = true)
	private int _id;

	@DatabaseField(columnName = "word")
	private String keyword;

	@DatabaseField(columnName = "create_time")
	private long createTime;

	public DBLineHistoryModel() {
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DBLineHistoryModel && String.valueOf(keyword).equals(String.valueOf(((DBLineHistoryModel) o).keyword));
	}

	@Override
	public int hashCode() {
		return String.valueOf(keyword).hashCode();
	}
}
