/*
 * Serializable wrapper around the GPS point list; DBLineModel stores it as one blob.
 */
package com.dratatix.heb.zhidabus.model.db;

import java.io.Serializable;
import java.util.List;

public class LineGpsList implements Serializable {
	private static final long serialVersionUID = -8250777508488418068L;
	
	public List<LineGpsData> datas;
}
