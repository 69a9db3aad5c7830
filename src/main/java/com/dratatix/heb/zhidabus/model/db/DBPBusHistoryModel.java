package com.dratatix.heb.zhidabus.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Transfer (start to end) search history. The word column holds "start - end", kept in step by
 * the address setters, for PBusHistoryDao.queryByKeyword. Two entries are equal when both
 * addresses are, so a repeated trip replaces its older row even if a point moved a little.
 */
@DatabaseTable(tableName = "tb_pbus_history")
public class DBPBusHistoryModel {

	/**
	 * Assigned by the database on insert; delete and update go by it.
	 */
	@DatabaseField(generatedId = true)
	private int _id;

	@DatabaseField(columnName = "word")
	private String word;

	@DatabaseField(columnName = "start_address")
	private String startAddress;

	@DatabaseField(columnName = "end_address")
	private String endAddress;

	@DatabaseField(columnName = "start_lat")
	private double startLat;

	@DatabaseField(columnName = "start_lon")
	private double startLon;

	@DatabaseField(columnName = "end_lat")
	private double endLat;

	@DatabaseField(columnName = "end_lon")
	private double endLon;

	@DatabaseField(columnName = "create_time")
	private long createTime;

	public DBPBusHistoryModel() {
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
		word = startAddress + " - " + endAddress;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
		word = startAddress + " - " + endAddress;
	}

	public double getStartLat() {
		return startLat;
	}

	public void setStartLat(double startLat) {
		this.startLat = startLat;
	}

	public double getStartLon() {
		return startLon;
	}

	public void setStartLon(double startLon) {
		this.startLon = startLon;
	}

	public double getEndLat() {
		return endLat;
	}

	public void setEndLat(double endLat) {
		this.endLat = endLat;
	}

	public double getEndLon() {
		return endLon;
	}

	public void setEndLon(double endLon) {
		this.endLon = endLon;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DBPBusHistoryModel && String.valueOf(word).equals(String.valueOf(((DBPBusHistoryModel) o).word));
	}

	@Override
	public int hashCode() {
		return String.valueOf(word).hashCode();
	}
}
