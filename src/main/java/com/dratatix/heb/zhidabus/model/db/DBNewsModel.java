package com.dratatix.heb.zhidabus.model.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Cached news item (newsBroadcast). news_id is the server's id, which NewsDao orders by; is_read
 * marks the items the user opened.
 */
@DatabaseTable(tableName = "tb_news")
public class DBNewsModel {

	/**
	 * Assigned by the database on insert; update goes by it.
	 */
	@DatabaseField(generatedId = true)
	private int _id;

	@DatabaseField(columnName = "news_id")
	private int newsId;

	@DatabaseField(columnName = "news_title")
	private String newsTitle;

	@DatabaseField(columnName = "news_content")
	private String newsContent;

	@DatabaseField(columnName = "news_time")
	private String newsTime;

	@DatabaseField(columnName = "is_read")
	private boolean read;

	/**
	 * No-argument constructor that ORMLite needs to build rows it reads.
	 */
	public DBNewsModel() {
	}

	public DBNewsModel(Integer newsId, String newsTitle, String newsContent, String newsTime, boolean read) {
		this.newsId = newsId;
		this.newsTitle = newsTitle;
		this.newsContent = newsContent;
		this.newsTime = newsTime;
		this.read = read;
	}

	public int getNewsId() {
		return newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public String getNewsTime() {
		return newsTime;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
