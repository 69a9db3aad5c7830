package com.dratatix.heb.zhidabus.model.json;

import java.io.Serializable;

/**
 * A recommended tour line (getTourLine: responseBody.data.news[]); cost is the trip time in minutes,
 * score 0..5. Serializable because it is passed to TourLineDetailActivity as an intent extra.
 */
public class JsonTourLineData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private int cost;
	private int score;
	private String titleImgUrl;

	public String getId() { return id; }
	public String getName() { return name; }
	public int getCost() { return cost; }
	public int getScore() { return score; }
	public String getTitleImgUrl() { return titleImgUrl; }
}
