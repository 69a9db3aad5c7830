/*
 * Station record: lineUuid, name, latitude and longitude.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonStationMHData {
	public String lineUuid;
	public String name;
	public double latitude;
	public double longitude;
	
}
