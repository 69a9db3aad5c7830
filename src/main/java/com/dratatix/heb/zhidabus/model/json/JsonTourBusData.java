package com.dratatix.heb.zhidabus.model.json;

import java.io.Serializable;

/**
 * A scenic spot near the user (getScenicSpot: responseBody.data.news[]); distance in metres, score
 * 0..5. Serializable because it is passed to ScenicDetailActivity as an intent extra.
 */
public class JsonTourBusData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String address;
	private String titleImgUrl;
	private String contentImgUrl;
	private int distance;
	private double lat;
	private double lon;
	private String open;
	private int score;
	private String summary;
	private String ticket;
	private String traffic;

	public String getName() { return name; }
	public String getAddress() { return address; }
	public String getTitleImgUrl() { return titleImgUrl; }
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
