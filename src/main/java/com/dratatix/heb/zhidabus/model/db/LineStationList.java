/*
 * Serializable station list wrapper; DBLineModel and CollectLineData each hold one of these.
 */
package com.dratatix.heb.zhidabus.model.db;

import java.io.Serializable;
import java.util.List;

public class LineStationList implements Serializable {
	private static final long serialVersionUID = -8678125292448039966L;
	
	public List<LineStationData> datas;
}
