package com.dratatix.heb.zhidabus.model.json;

import java.util.List;

/**
 * One direction of a line (getRouteDetail: responseBody.data.data0 / data1) with its stations and
 * track. distance is in metres; previousBus is the station number of the nearest bus before the
 * user's nearest station (-1: none); loopLine is "1" for a loop line.
 */
public class JsonRouteDetailData {
	private int id;
	private String name;
	private int distance;
	private int direction;
	private String startStationName;
	private String startTime;
	private String endStationName;
	private String endTime;
	private int previousBus;
	private int nearestStationId;
	private int nearestStationNo;
	private String nearestStationName;
	private String loopLine;
	private List<StationsBean> stations;
	private List<TracksBean> tracks;

	public int getId() { return id; }
	public String getName() { return name; }
	public int getDistance() { return distance; }
	public int getDirection() { return direction; }
	public String getStartStationName() { return startStationName; }
	public String getStartTime() { return startTime; }
	public String getEndStationName() { return endStationName; }
	public String getEndTime() { return endTime; }
	public int getPreviousBus() { return previousBus; }
	public int getNearestStationId() { return nearestStationId; }
	public int getNearestStationNo() { return nearestStationNo; }
	public String getNearestStationName() { return nearestStationName; }
	public String getLoopLine() { return loopLine; }
	public List<StationsBean> getStations() { return stations; }
	public List<TracksBean> getTracks() { return tracks; }

	/**
	 * A station of the line: its number along the line, distance to the next one in metres, and
	 * alarm, 1 while the user wants an arrival reminder for it (the screen sets and clears it).
	 */
	public static class StationsBean {
		private int no;
		private String name;
		private double lat;
		private double lon;
		private int direction;
		private double disNext;
		private int alarm;

		public int getNo() { return no; }
		public String getName() { return name; }
		public double getLat() { return lat; }
		public double getLon() { return lon; }
		public int getDirection() { return direction; }
		public double getDisNext() { return disNext; }
		public int getAlarm() { return alarm; }
		public void setAlarm(int alarm) { this.alarm = alarm; }
	}

	/**
	 * A point of the line's drawn track.
	 */
	public static class TracksBean {
		private double lat;
		private double lon;

		public double getLat() { return lat; }
		public double getLon() { return lon; }
	}
}
