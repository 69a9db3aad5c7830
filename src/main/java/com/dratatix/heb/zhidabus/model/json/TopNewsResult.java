package com.dratatix.heb.zhidabus.model.json;

import com.google.gson.annotations.SerializedName;

/**
 * The pinned top news shown at start (getTopNews). responseBody.data.result is "1" when there is
 * one, in responseBody.data.data, and "0" when there is none.
 */
public class TopNewsResult extends JsonBaseModel {

	private ResponseBodyBean responseBody;

	public ResponseBodyBean getResponseBody() { return responseBody; }

	public static class ResponseBodyBean {
		private DataBeanX data;

		public DataBeanX getData() { return data; }

		public static class DataBeanX {
			@SerializedName("result")
			private String resultX;
			private DataBean data;

			public String getResultX() { return resultX; }
			public DataBean getData() { return data; }

			/**
			 * timeadded is a date-time text; the dialog shows its date part.
			 */
			public static class DataBean {
				private String title;
				private String content;
				private String timeadded;

				public String getTitle() { return title; }
				public String getContent() { return content; }
				public String getTimeadded() { return timeadded; }
			}
		}
	}
}
