/*
 * Response wrapper where responseBody.result is an object holding resultCode, resultMsg and
 * JsonCheckVersionData.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonCheckVersionResult extends JsonBaseModel {
	
	public ResponseBody responseBody;
	
	
	
	public class ResponseBody {
		public Result result;
	}

	public class Result
	{
		public String resultCode;
		public String resultMsg;
		public JsonCheckVersionData versionData;
	}

}
