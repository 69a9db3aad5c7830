/*
 * Holds the route data loaded once a ride starts: a record id plus the id and name of the nearest
 * station, read and written through plain getters and setters.
 */
package com.dratatix.heb.zhidabus.model.json;

/**
 * 立即乘车后，加载路线信息的data模型
 * 
 * 
 */
public class RouteInitData {
	private int id;
	private int nearestStationId;
	private String nearestStationName;
	/**
	 * The no-argument constructor leaves both ids at 0 and the name null until the setters fill
	 * them.
	 */
	public RouteInitData(){
	
	}
	
	public RouteInitData( int id,int nearestStationId,String nearestStationName ) {
		super();
		this.id = id;
		this.nearestStationId = nearestStationId;
		this.nearestStationName = nearestStationName;
	}
	public int getId() {
		return id;
	}

	public void setId( int id ) {
		this.id = id;
	}

	public int getNearestStationId() {
		return nearestStationId;
	}
	
	public void setNearestStationId( int nearestStationId ) {
		this.nearestStationId = nearestStationId;
	}
	
	public String getNearestStationName() {
		return nearestStationName;
	}
	
	public void setNearestStationName( String nearestStationName ) {
		this.nearestStationName = nearestStationName;
	}
}
