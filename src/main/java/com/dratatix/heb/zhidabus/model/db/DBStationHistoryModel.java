package com.dratatix.heb.zhidabus.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Station search history; the station name is the searched word. Two entries are equal when
 * their station names are.
 */
@DatabaseTable(tableName = "tb_station_history")
public class DBStationHistoryModel {

	/**
	 * Assigned by the database on insert; delete and update go by it.
	 */
	@DatabaseField(generatedId = true)
	private int _id;

	@DatabaseField(columnName = "word")
	private String stationName;

	@DatabaseField(columnName = "create_time")
	private long createTime;

	public DBStationHistoryModel() {
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DBStationHistoryModel && String.valueOf(stationName).equals(String.valueOf(((DBStationHistoryModel) o).stationName));
	}

	@Override
	public int hashCode() {
		return String.valueOf(stationName).hashCode();
	}
}
