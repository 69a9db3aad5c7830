/*
 * Maps one stop of a tour line: the stop wraps a single scenic spot, whose fields match
 * JsonTourBusData except titleImgUrl, and unlike that class it is neither Serializable nor
 * settable.
 */
package com.dratatix.heb.zhidabus.model.json;

/**
 * One stop of a tour line ({id}/getTourLineDetail: responseBody.data.news[]).
 */
public class JsonTourLineDetailData {
	/**
	 * A stop that arrives without a scenicSpot object leaves this field null.
	 */
	private ScenicSpotBean scenicSpot;

	public ScenicSpotBean getScenicSpot() { return scenicSpot; }

	/**
	 * The scenic spot of the stop; distance from the user in metres, score 0..5.
	 */
	public static class ScenicSpotBean {
		private String name;
		private String address;
		private String contentImgUrl;
		private int distance;
		private double lat;
		private double lon;
		/**
		 * open, ticket and traffic are kept as plain text; nothing in this class parses them.
		 */
		private String open;
		private int score;
		private String summary;
		private String ticket;
		private String traffic;

		public String getName() { return name; }
		public String getAddress() { return address; }
		public String getContentImgUrl() { return contentImgUrl; }
		public int getDistance() { return distance; }
		public double getLat() { return lat; }
		public double getLon() { return lon; }
		public String getOpen() { return open; }
		public int getScore() { return score; }
		public String getSummary() { return summary; }
		public String getTicket() { return ticket; }
		public String getTraffic() { return traffic; }
	}
}
