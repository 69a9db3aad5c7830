/*
 * Bean of two string fields, carNo and distance; they are public and also wrapped by plain getters
 * and setters over the same storage.
 */
package com.dratatix.heb.zhidabus.model;

/**
 * 
 * @Description 当前车辆信息
 */
public class CurrentCarInfo {
	
	public String carNo; // 车身编号
	public String distance; // 距离
	
	public String getCarNo() {
		return carNo;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	

}
