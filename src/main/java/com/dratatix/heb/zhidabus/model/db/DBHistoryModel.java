package com.dratatix.heb.zhidabus.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Place and station search history. Two entries are equal when their keywords are, so the screens
 * can drop an older copy of a search before saving it again.
 */
@DatabaseTable(tableName = "tb_history")
public class DBHistoryModel {

	/**
	 * Assigned by the database on insert; delete and update go by it.
	 */
	@DatabaseField(generatedId = true)
	private int _id;

	@DatabaseField(columnName = "word")
	private String keyword;

	@DatabaseField(columnName = "create_time")
	private long createTime;

	public DBHistoryModel() {
	}

	public DBHistoryModel(String keyword, long createTime) {
		this.keyword = keyword;
		this.createTime = createTime;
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
		return o instanceof DBHistoryModel && String.valueOf(keyword).equals(String.valueOf(((DBHistoryModel) o).keyword));
	}

	@Override
	public int hashCode() {
		return String.valueOf(keyword).hashCode();
	}
}
