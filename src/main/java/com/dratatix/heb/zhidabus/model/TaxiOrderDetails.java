/*
 * Flat holder for one taxi order: identifiers, state, people and car, fare and trip length, the
 * two end points as address and coordinates, and the rating and invoice times; each field has a
 * plain getter and setter with no checks.
 */
package com.dratatix.heb.zhidabus.model;

/**
 * A taxi order as the dida server sends it (api/order/getOrderByID, getOrderDetails,
 * getUnCompletedOrder; parsed with fastjson, hence the setters). mainStatus is the order state
 * 0..8; price is in yuan and distance in km; evaluateTime and invoiceTime stay empty until the
 * order was rated or invoiced.
 */
public class TaxiOrderDetails {

	/**
	 * The same uuid field that TaxiOrderModel rows carry, while orderNo is a separate number kept
	 * as text.
	 */
	private String uuid;
	/**
	 * An int defaults to 0, so a missing status is read as state 0.
	 */
	private int mainStatus;
	private String orderNo;
	/**
	 * Phone numbers stay strings so leading zeros or a plus sign survive.
	 */
	private String passengerMobile;
	private String carPlate;
	private String driverName;
	private String driverPhone;
	private String driverCompanyName;
	/**
	 * A binary double, so sums such as 0.1 + 0.2 are not exact; round when showing the fare.
	 */
	private double price;
	private double distance;
	private String originAddress;
	private String destAddress;
	/**
	 * All four coordinates default to 0.0 when absent, so an order without them maps to the point
	 * 0,0.
	 */
	private double originLat;
	private double originLng;
	private double destLat;
	private double destLng;
	/**
	 * A field never set stays null rather than empty, so a test for not yet rated must treat null
	 * and empty alike; invoiceTime works the same way.
	 */
	private String evaluateTime;
	private String invoiceTime;

	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public int getMainStatus() { return mainStatus; }
	public void setMainStatus(int mainStatus) { this.mainStatus = mainStatus; }
	public String getOrderNo() { return orderNo; }
	public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
	public String getPassengerMobile() { return passengerMobile; }
	public void setPassengerMobile(String passengerMobile) { this.passengerMobile = passengerMobile; }
	public String getCarPlate() { return carPlate; }
	public void setCarPlate(String carPlate) { this.carPlate = carPlate; }
	public String getDriverName() { return driverName; }
	public void setDriverName(String driverName) { this.driverName = driverName; }
	public String getDriverPhone() { return driverPhone; }
	public void setDriverPhone(String driverPhone) { this.driverPhone = driverPhone; }
	public String getDriverCompanyName() { return driverCompanyName; }
	public void setDriverCompanyName(String driverCompanyName) { this.driverCompanyName = driverCompanyName; }
	public double getPrice() { return price; }
	public void setPrice(double price) { this.price = price; }
	public double getDistance() { return distance; }
	public void setDistance(double distance) { this.distance = distance; }
	public String getOriginAddress() { return originAddress; }
	public void setOriginAddress(String originAddress) { this.originAddress = originAddress; }
	public String getDestAddress() { return destAddress; }
	public void setDestAddress(String destAddress) { this.destAddress = destAddress; }
	public double getOriginLat() { return originLat; }
	public void setOriginLat(double originLat) { this.originLat = originLat; }
	public double getOriginLng() { return originLng; }
	public void setOriginLng(double originLng) { this.originLng = originLng; }
	public double getDestLat() { return destLat; }
	public void setDestLat(double destLat) { this.destLat = destLat; }
	public double getDestLng() { return destLng; }
	public void setDestLng(double destLng) { this.destLng = destLng; }
	public String getEvaluateTime() { return evaluateTime; }
	public void setEvaluateTime(String evaluateTime) { this.evaluateTime = evaluateTime; }
	public String getInvoiceTime() { return invoiceTime; }
	public void setInvoiceTime(String invoiceTime) { this.invoiceTime = invoiceTime; }
}
