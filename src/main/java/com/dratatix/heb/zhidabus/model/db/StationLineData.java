/*
 * Serializable entry naming a line at a station, with its direction and lineUuid.
 */
package com.dratatix.heb.zhidabus.model.db;

import java.io.Serializable;

public class StationLineData implements Serializable {
	private static final long serialVersionUID = -6764466288369716280L;
	public String name;
	public int direction;
	public String lineUuid;
}
