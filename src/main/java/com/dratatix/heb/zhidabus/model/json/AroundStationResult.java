/*
 * Response wrapper: responseBody.data holds its own result string and a list of AroundStationData
 * entries.
 */
package com.dratatix.heb.zhidabus.model.json;

import java.util.List;

/**
 * 附近站点快捷方式
 */
public class AroundStationResult extends JsonBaseModel {

	public ResponseBody responseBody;

	public class ResponseBody {
		public Data data;
	}

	public class Data {
		public String result;
		public List<AroundStationData> data;
	}
}
