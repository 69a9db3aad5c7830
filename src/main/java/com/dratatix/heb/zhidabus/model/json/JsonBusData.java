/*
 * One bus position: id, coordinates, GPS time as a long, stationSeq and two distances.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonBusData {

	public String busId;
	public double busLatitude;
	public double busLongitude;
	public long busGpsTime;
	public int stationSeq;
	public int busDistance;
	public int tripDistance;
}
