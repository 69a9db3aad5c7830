/*
 * ORMLite entity for table tb_uuid that pairs a line id with its line name and an update time. The
 * three-argument constructor builds a row for insert, and ORMLite needs the empty constructor to
 * rebuild rows on query.
 */
package com.dratatix.heb.zhidabus.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_uuid")
public class DBUuidModel {

	/**
	 * Generated by the database; no getter exposes it.
	 */
	@DatabaseField(generatedId = true)
	private int _id;

	@DatabaseField(columnName = "line_id")
	private String lineId;

	@DatabaseField(columnName = "line_name")
	private String lineName;

	@DatabaseField(columnName = "update_time")
	private long updateTime;

	public DBUuidModel() {
	}

	public DBUuidModel(String lineId, String lineName, long updateTime) {
		this.lineId = lineId;
		this.lineName = lineName;
		this.updateTime = updateTime;
	}

	public String getLineId() {
		return lineId;
	}

	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

}
