/*
 * Response wrapper: responseBody.data holds a result and the payload as one data string.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonWeatherResult extends JsonBaseModel {

	public ResponseBody responseBody;

	public class ResponseBody {
		public Data data;
	}

	public class Data {
		public String result;
		public String data;
	}
}
