/*
 * Public-field snapshot of a ride: order id, status, many time strings, the driver, both
 * endpoints, the driver's position and the price.
 */
package com.dratatix.heb.zhidabus.model;

public class TaxiRide {
	public String orderId;
	public Integer status;
	
	public String replyTime;
	public String cancelTime;
	public String driverArrivalTime;
	public String onboardTime;
	public String payTime;
	public String arrivalTime;
	public String planStartTime;
	public String onboardDeadline;
	public String systemCloseTime;
	/**
	 * A boxed Integer, unlike the time strings around it, so it can be null when absent.
	 */
	public Integer systemClosed;
	
	public Driver driverInfo;
	public MapPoint fromPOI;
	public MapPoint toPOI;
	public TaxiPosition driverLocation;
	public TaxiPrice priceInfo;
	

	public String cancleReason;
	public Integer cancelType;
	public Integer cancelBlame;

	public String updateTime;
	
}
