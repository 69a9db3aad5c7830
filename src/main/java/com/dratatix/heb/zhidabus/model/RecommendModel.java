/*
 * Bean of three public string fields with matching getters and setters; nothing is validated or
 * defaulted, so each field stays null until assigned.
 */
package com.dratatix.heb.zhidabus.model;

/**
 * 
 * @Description 推荐线路model
 */
public class RecommendModel {

	/**
	 * The accessor names copy this field's spelling exactly: getRecemmondImageUrl and
	 * setRecemmondImageUrl.
	 */
	public String recemmondImageUrl; //推荐路线图片地址
	public String recommendName; //推荐路线名称
	public String recommendTime; //推荐路线时间段
	
	
	public String getRecemmondImageUrl() {
		return recemmondImageUrl;
	}
	public void setRecemmondImageUrl(String recemmondImageUrl) {
		this.recemmondImageUrl = recemmondImageUrl;
	}
	public String getRecommendName() {
		return recommendName;
	}
	public void setRecommendName(String recommendName) {
		this.recommendName = recommendName;
	}
	public String getRecommendTime() {
		return recommendTime;
	}
	public void setRecommendTime(String recommendTime) {
		this.recommendTime = recommendTime;
	}
	
	
}
