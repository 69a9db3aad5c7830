/*
 * Response wrapper: responseBody.data gives a result, msg, a codeMD5 string and an int code.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonSmsCodeResult extends JsonBaseModel {
	
	public ResponseBody responseBody;

	public class ResponseBody {
		public Data data;
	}
	
	public class Data {
		public String result;
		public String msg;
		public String codeMD5;
		public int code;
	}

}
