/*
 * Wraps a list of JsonStationData.JsonLineData entries, each holding a line name, lineUuid and
 * direction.
 */
package com.dratatix.heb.zhidabus.model.db;

import com.dratatix.heb.zhidabus.model.json.JsonStationData;

import java.io.Serializable;
import java.util.List;

public class StationLineList implements Serializable {
	private static final long serialVersionUID = -8678125292448039966L;
	
	public List<JsonStationData.JsonLineData> datas;
}
