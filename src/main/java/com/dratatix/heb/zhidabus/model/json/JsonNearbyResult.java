/*
 * Response wrapper whose responseBody carries the JsonNearbyData stationList directly.
 */
package com.dratatix.heb.zhidabus.model.json;

import java.util.List;

public class JsonNearbyResult extends JsonBaseModel {

	public ResponseBody responseBody;

	public class ResponseBody {
		public List<JsonNearbyData> stationList;
	}
}
