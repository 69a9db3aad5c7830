package com.dratatix.heb.zhidabus.model;

/**
 * One row of the taxi order list (api/order/getOrderList, parsed with fastjson, hence the
 * setters). mainStatus is the order state 0..8 as in TaxiOrderDetails.
 */
public class TaxiOrderModel {

	private String uuid;
	private String createTime;
	private String originAddress;
	private String destAddress;
	private int mainStatus;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOriginAddress() {
		return originAddress;
	}

	public void setOriginAddress(String originAddress) {
		this.originAddress = originAddress;
	}

	public String getDestAddress() {
		return destAddress;
	}

	public void setDestAddress(String destAddress) {
		this.destAddress = destAddress;
	}

	public int getMainStatus() {
		return mainStatus;
	}

	public void setMainStatus(int mainStatus) {
		this.mainStatus = mainStatus;
	}
}
