/*
 * Response wrapper: responseBody.data holds a result string and a list of LunDuData entries.
 */
package com.dratatix.heb.zhidabus.model.json;

import java.util.List;

public class JsonLunDuResult extends JsonBaseModel {
	
	public ResponseBody responseBody;
	
	public class ResponseBody {
		public Data data;
	}
	
	public class Data {
		public String result;
		public List<LunDuData> data;
	}

}
