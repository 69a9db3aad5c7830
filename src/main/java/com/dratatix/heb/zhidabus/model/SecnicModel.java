/*
 * Bean for one selectable list item: four descriptive strings, an image URL and a selection flag,
 * all public and also behind getters and setters.
 */
package com.dratatix.heb.zhidabus.model;

public class SecnicModel {
	public String imageUrl; //图片url
	public String secnicName; //景点名称
	public String secnicPrice; //景点价格
	public String secnicOpenTime; //景点开放时间
	public String secnicDistance; //景点距离
	/**
	 * Defaults to false. The accessor pair is isSelected and setSelected, so bean tools see a
	 * property named selected, not isSelected.
	 */
	public boolean isSelected; //景点方案是否选中
	
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getSecnicDistance() {
		return secnicDistance;
	}
	public void setSecnicDistance(String secnicDistance) {
		this.secnicDistance = secnicDistance;
	}
	public String getSecnicName() {
		return secnicName;
	}
	public void setSecnicName(String secnicName) {
		this.secnicName = secnicName;
	}
	public String getSecnicPrice() {
		return secnicPrice;
	}
	public void setSecnicPrice(String secnicPrice) {
		this.secnicPrice = secnicPrice;
	}
	public String getSecnicOpenTime() {
		return secnicOpenTime;
	}
	public void setSecnicOpenTime(String secnicOpenTime) {
		this.secnicOpenTime = secnicOpenTime;
	}
	
	
}
