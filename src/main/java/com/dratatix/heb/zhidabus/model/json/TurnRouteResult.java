/*
 * Holds a transfer-route query response in nested inner classes: responseBody.data.data carries
 * the route data and responseBody.data.result a result string.
 */
package com.dratatix.heb.zhidabus.model.json;

/**
 * 换乘查询请求返回结果
 * 
 * 
 */
public class TurnRouteResult extends JsonBaseModel {
	public ResponseBody			responseBody;

	public class ResponseBody {
		public Data				data;

	}
	
	public class Data {
		public FindRouteData	data;
		public String			result;
	}
	
}
