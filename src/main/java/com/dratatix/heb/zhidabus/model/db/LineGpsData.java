/*
 * Serializable GPS point on a line: latitude, longitude and a seq number.
 */
package com.dratatix.heb.zhidabus.model.db;

import java.io.Serializable;

public class LineGpsData  implements Serializable {

	private static final long serialVersionUID = 188945945786311713L;
	public double latitude;
	public double longitude;
	public int seq;
}
