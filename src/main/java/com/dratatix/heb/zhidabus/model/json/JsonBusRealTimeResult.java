/*
 * Response wrapper: responseBody.data holds a result plus two lists, the JsonBusRealTimeData
 * entries and the JsonBusPlanTimeData entries in plan.
 */
package com.dratatix.heb.zhidabus.model.json;

import java.util.List;

/**
 * 实时公交 
 */
public class JsonBusRealTimeResult extends JsonBaseModel {
	
	public ResponseBody responseBody;
	
	public class ResponseBody {
		public Data data;
	}
	
	public class Data {
		public String result;
		public List<JsonBusRealTimeData> data;
		public List<JsonBusPlanTimeData> plan;
	}

}
