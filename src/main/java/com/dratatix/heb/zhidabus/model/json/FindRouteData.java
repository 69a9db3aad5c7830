package com.dratatix.heb.zhidabus.model.json;

/**
 * A line found by findRoute / findStationRoute / scanZpbh / getRouteDirection, for one direction,
 * with the station nearest the user and the bus before it. previousBus is the station number of
 * the nearest bus before that station (-1: none on the way); distances are in metres; loopLine and
 * open are "1" for a loop line and a line now running; afterLast is true past the last bus.
 */
public class FindRouteData {
	private int id;
	private String name;
	private int direction;
	private int distance;
	private String startStationName;
	private String endStationName;
	private int nearestStationId;
	private String nearestStationName;
	private int nearestStationNo;
	private int previousBus;
	private int previousBusDistance;
	private String loopLine;
	private String open;
	private boolean afterLast;

	public int getId() { return id; }
	public String getName() { return name; }
	public int getDirection() { return direction; }
	public int getDistance() { return distance; }
	public String getStartStationName() { return startStationName; }
	public String getEndStationName() { return endStationName; }
	public int getNearestStationId() { return nearestStationId; }
	public String getNearestStationName() { return nearestStationName; }
	public int getNearestStationNo() { return nearestStationNo; }
	public int getPreviousBus() { return previousBus; }
	public int getPreviousBusDistance() { return previousBusDistance; }
	public String getLoopLine() { return loopLine; }
	public String getOpen() { return open; }
	public boolean getAfterLast() { return afterLast; }
}
