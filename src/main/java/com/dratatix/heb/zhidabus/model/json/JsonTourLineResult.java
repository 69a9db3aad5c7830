/*
 * Response wrapper: responseBody.data holds a result and the JsonTourLineData entries in a list
 * named news.
 */
package com.dratatix.heb.zhidabus.model.json;

import java.util.List;

public class JsonTourLineResult extends JsonBaseModel {

	public ResponseBody responseBody;

	public class ResponseBody {
		public Data data;
	}
	
	public class Data {
		public String result;
		public List<JsonTourLineData> news;
	}
}
