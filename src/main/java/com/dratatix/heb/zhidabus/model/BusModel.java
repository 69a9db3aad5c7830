/*
 * Read-only trip data: a title and a list of entries holding start, arrival, date and price as
 * text; no setters exist.
 */
package com.dratatix.heb.zhidabus.model;

import java.io.Serializable;
import java.util.List;

/**
 * A titled list of bus trips, passed to BusListActivity as the serializable "BusModel" extra.
 */
public class BusModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private List<ListBean> list;

	public String getTitle() {
		return title;
	}

	public List<ListBean> getList() {
		return list;
	}

	/**
	 * Must stay Serializable: serializing the outer object writes each list element, and a
	 * non-serializable element throws NotSerializableException.
	 */
	public static class ListBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String start;
		private String arrive;
		private String date;
		private String price;

		public String getStart() {
			return start;
		}

		public String getArrive() {
			return arrive;
		}

		public String getDate() {
			return date;
		}

		public String getPrice() {
			return price;
		}
	}
}
