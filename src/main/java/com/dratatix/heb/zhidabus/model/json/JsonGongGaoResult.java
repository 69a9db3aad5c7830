package com.dratatix.heb.zhidabus.model.json;

import java.util.List;

/**
 * Panel announcements (getPanelNews): responseBody.data.data[] holds the items, newest first.
 */
public class JsonGongGaoResult extends JsonBaseModel {

	private ResponseBodyBean responseBody;

	public ResponseBodyBean getResponseBody() { return responseBody; }

	public static class ResponseBodyBean {
		private DataBeanX data;

		public DataBeanX getData() { return data; }

		public static class DataBeanX {
			private List<DataBean> data;

			public List<DataBean> getData() { return data; }

			/**
			 * One announcement; id is the server's number as text.
			 */
			public static class DataBean {
				private String id;
				private String title;
				private String content;
				private String timeadded;

				public String getId() { return id; }
				public String getTitle() { return title; }
				public String getContent() { return content; }
				public String getTimeadded() { return timeadded; }
			}
		}
	}
}
