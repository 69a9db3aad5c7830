/*
 * Response wrapper whose responseBody carries the JsonUuidData lineList directly.
 */
package com.dratatix.heb.zhidabus.model.json;

import java.util.List;

public class JsonUuidResult extends JsonBaseModel {

	public ResponseBody responseBody;

	public class ResponseBody {
		public List<JsonUuidData> lineList;
	}
}
