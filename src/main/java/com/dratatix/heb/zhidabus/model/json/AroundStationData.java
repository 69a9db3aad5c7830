package com.dratatix.heb.zhidabus.model.json;

import java.io.Serializable;
import java.util.List;

/**
 * A station near a place (findStation: responseBody.data.data[]) with the lines that stop there.
 * Serializable because the list is passed on as an intent extra.
 */
public class AroundStationData implements Serializable {
	private static final long serialVersionUID = 1L;

	private double lat;
	private double lon;
	private String name;
	private List<BusListBean> busList;

	public double getLat() { return lat; }
	public double getLon() { return lon; }
	public String getName() { return name; }
	public List<BusListBean> getBusList() { return busList; }

	/**
	 * A line stopping at the station: its route id, name and distance in metres.
	 */
	public static class BusListBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private int id;
		private String name;
		private double distance;

		public int getId() { return id; }
		public String getName() { return name; }
		public double getDistance() { return distance; }
	}
}
