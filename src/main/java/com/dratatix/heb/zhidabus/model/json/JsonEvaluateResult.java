/*
 * Response wrapper whose responseBody returns only the evaluateId string.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonEvaluateResult extends JsonBaseModel {
	
	public ResponseBody responseBody;
	
	public class ResponseBody {
		public String evaluateId;
	}

}
