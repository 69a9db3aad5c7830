package com.dratatix.heb.zhidabus.model.json;

/**
 * A live bus on a line (getBusRealTime: responseBody.data.data[]): the number of the station it
 * reached last, the metres it has run past it (0: standing there), its crowding level and its
 * position.
 */
public class JsonBusRealTimeData {
	private int stationNo;
	private int distance;
	private String congestion;
	private double lat;
	private double lon;

	public int getStationNo() { return stationNo; }
	public int getDistance() { return distance; }
	public String getCongestion() { return congestion; }
	public double getLat() { return lat; }
	public double getLon() { return lon; }
}
