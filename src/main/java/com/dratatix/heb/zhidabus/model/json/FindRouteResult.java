/*
 * Response wrapper whose responseBody.data gives a result, a station name and id, a routeExist
 * string and FindRouteData entries.
 */
package com.dratatix.heb.zhidabus.model.json;

import java.util.List;

public class FindRouteResult extends JsonBaseModel {
	
	public ResponseBody responseBody;
	
	public class ResponseBody {
		public Data data;
	}
	
	public class Data {
		public String result;
		public String stationName;
		public String stationId;
		public String routeExist;
		public List<FindRouteData> data;
	}

}
