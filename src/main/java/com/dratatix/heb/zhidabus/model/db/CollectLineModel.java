/*
 * Serializable bundle for a saved line: the line details in lineDatas, plus a station name and
 * coordinates, a line name and a routeList array.
 */
package com.dratatix.heb.zhidabus.model.db;

import java.io.Serializable;
import java.util.List;

public class CollectLineModel implements Serializable {
	private static final long serialVersionUID = -6578511820836907573L;

	/**
	 * 线路信息
	 */
	public List<CollectLineData> lineDatas;
	/**
	 * 起点站id
	 */
	public String routeId;
	public String stationName;
	public double stationLon;
	public double stationLat;
	public String lineName;

	public String[] routeList;
}
