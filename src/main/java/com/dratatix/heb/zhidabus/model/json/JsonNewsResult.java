/*
 * Response wrapper carrying newsList under responseBody.
 */
package com.dratatix.heb.zhidabus.model.json;

import java.util.List;

/**
 * 新闻 行车提示model
 */
public class JsonNewsResult extends JsonBaseModel {
	
	public ResponseBody responseBody;

	/**
	 * ResponseBody has no toString of its own, so the output shows its class and hash, not the
	 * news items.
	 */
	@Override
	public String toString() {
		return "JsonNewsResult{" +
				"responseBody=" + responseBody +
				'}';
	}

	public class ResponseBody {
		public List<JsonNewsData> newsList;
	}
}
