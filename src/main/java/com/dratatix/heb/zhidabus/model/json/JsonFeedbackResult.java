/*
 * Response wrapper whose responseBody returns only the feedBackId string.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonFeedbackResult extends JsonBaseModel {
	
	public ResponseBody responseBody;
	
	public class ResponseBody {
		public String feedBackId;
	}

}
