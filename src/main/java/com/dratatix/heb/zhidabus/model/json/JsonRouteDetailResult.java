/*
 * Response wrapper: responseBody.data holds a result, two JsonRouteDetailData values in data0 and
 * data1, and the int values upDisBeforeWakeup and downDisBeforeWakeup.
 */
package com.dratatix.heb.zhidabus.model.json;

/**
 * 站点列表
 */
public class JsonRouteDetailResult extends JsonBaseModel {
	
	public ResponseBody responseBody;
	
	public class ResponseBody {
		public Data data;
	}
	
	public class Data {
		public String result;
		public JsonRouteDetailData data0;
		public JsonRouteDetailData data1;
		/**
		 * 换乘地铁预留时间
		 */
		public int upDisBeforeWakeup;
		public int downDisBeforeWakeup;
	}

}
