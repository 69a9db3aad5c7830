/*
 * Response wrapper whose responseBody carries the JsonBusData list directly, with no Data level.
 */
package com.dratatix.heb.zhidabus.model.json;

import java.util.List;

/**
 * 公交车辆位置
 */
public class JsonBusResult extends JsonBaseModel {

	public ResponseBody responseBody;

	public class ResponseBody {
		public List<JsonBusData> busList;
	}
}
