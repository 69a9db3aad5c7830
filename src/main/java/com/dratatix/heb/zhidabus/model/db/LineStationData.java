/*
 * Serializable station on a line: name, meter, seq and coordinates, kept inside LineStationList.
 */
package com.dratatix.heb.zhidabus.model.db;

import java.io.Serializable;

public class LineStationData implements Serializable {

	private static final long serialVersionUID = -6764466288369716280L;
	public String name;
	public int meter;
	public int seq;
	public double latitude;
	public double longitude;
}
