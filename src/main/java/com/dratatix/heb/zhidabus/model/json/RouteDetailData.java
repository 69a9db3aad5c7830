/*
 * Holds the header of one line direction in settable fields; only the name, the two end stations
 * and their times, the nearest station number and loopLine can be read back, and the rest are
 * write-only here.
 */
package com.dratatix.heb.zhidabus.model.json;

/**
 * The header data of one line direction on LineDetailActivity, copied from JsonRouteDetailData
 * without its stations and track.
 */
public class RouteDetailData {
	private int id;
	private String name;
	/**
	 * Whole metres, the same unit as JsonRouteDetailData.distance.
	 */
	private int distance;
	private int direction;
	private String startStationName;
	private String startTime;
	private String endStationName;
	private String endTime;
	/**
	 * Uses the same -1 sentinel as JsonRouteDetailData.previousBus; it can be set but has no
	 * getter in this class.
	 */
	private int previousBus;
	private int nearestStationId;
	private int nearestStationNo;
	private String nearestStationName;
	/**
	 * Text, not a number or boolean: a loop line is the string "1", so test it with equals.
	 */
	private String loopLine;

	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setDistance(int distance) { this.distance = distance; }
	public void setDirection(int direction) { this.direction = direction; }
	public String getStartStationName() { return startStationName; }
	public void setStartStationName(String startStationName) { this.startStationName = startStationName; }
	public String getStartTime() { return startTime; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public String getEndStationName() { return endStationName; }
	public void setEndStationName(String endStationName) { this.endStationName = endStationName; }
	public String getEndTime() { return endTime; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
	public void setPreviousBus(int previousBus) { this.previousBus = previousBus; }
	public void setNearestStationId(int nearestStationId) { this.nearestStationId = nearestStationId; }
	public int getNearestStationNo() { return nearestStationNo; }
	public void setNearestStationNo(int nearestStationNo) { this.nearestStationNo = nearestStationNo; }
	public void setNearestStationName(String nearestStationName) { this.nearestStationName = nearestStationName; }
	public String getLoopLine() { return loopLine; }
	public void setLoopLine(String loopLine) { this.loopLine = loopLine; }
}
