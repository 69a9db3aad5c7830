/*
 * A station with coordinates and a name, plus one line entry held in the inner JsonLineData class.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonStationData {

	public JsonLineData line;
	public double latitude;
	public double longitude;
	public String name;
	
	
	public class JsonLineData
	{
		public String name;
		public String lineUuid;
		public int direction;
	}
}
