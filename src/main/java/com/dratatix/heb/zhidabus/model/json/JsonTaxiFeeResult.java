/*
 * Response wrapper: responseBody.data gives result, ride, taxi and phone_taxi, all as strings.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonTaxiFeeResult extends JsonBaseModel {

	public ResponseBody responseBody;

	public class ResponseBody {
		public Data data;
	}

	public class Data {
		public String result;
		public String ride;
		public String taxi;
		public String phone_taxi;
	}
}
