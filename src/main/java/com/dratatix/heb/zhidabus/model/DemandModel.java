/*
 * Plain holder for one demand: route ends and time window as text, creation time as a number and a
 * status code, with getters and setters and no checks or conversion.
 */
package com.dratatix.heb.zhidabus.model;

/**
 * A custom-bus demand from getDemandList's demandList (parsed with fastjson, hence the setters).
 * createTime is in epoch milliseconds; status 0 = being handled, 1 = accepted.
 */
public class DemandModel {

	private String startPoint;
	private String endPoint;
	private String startTime;
	private String endTime;
	/**
	 * Stays 0 when the field is absent, which reads as the epoch start.
	 */
	private long createTime;
	/**
	 * Also defaults to 0 when absent, the same value as a demand being handled.
	 */
	private int status;

	public String getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
