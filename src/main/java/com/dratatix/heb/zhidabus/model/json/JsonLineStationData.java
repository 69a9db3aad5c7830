/*
 * One station: name, seq, meter, coordinates and its lineDir.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonLineStationData {

	public String name;
	public int seq;
	public int meter;
	public double latitude;
	public double longitude;
	public int lineDir;
	
	
}
