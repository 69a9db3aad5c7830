/*
 * Response wrapper: responseBody.data holds a result and the JsonTourBusData entries in a list
 * named news.
 */
package com.dratatix.heb.zhidabus.model.json;

import java.util.List;

public class JsonTourBusResult extends JsonBaseModel {

	public ResponseBody responseBody;

	public class ResponseBody {
		public Data data;
	}
	
	public class Data {
		public String result;
		public List<JsonTourBusData> news;
	}
}
