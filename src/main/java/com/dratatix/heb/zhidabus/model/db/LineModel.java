package com.dratatix.heb.zhidabus.model.db;

/**
 * A bus line passing a station, kept in memory (not a table): its name, its detail text and uid,
 * the ';'-separated bus-line ids of its directions (looked up with LineDao.queryByBdid).
 */
public class LineModel {

	public String name;
	public String detail;
	public String uid;
}
