/*
 * Serializable public-field driver profile, nested in both TaxiOrder and TaxiRide; numeric values
 * are boxed Integers, so they may be null.
 */
package com.dratatix.heb.zhidabus.model;

import java.io.Serializable;

public class Driver implements Serializable{
	private static final long serialVersionUID = 1L;
	public String openId;
	public String nickname;
	public String logoUrl;
	public Integer gender;
	public String reviewScore;
	public String taxiCompany;
	public String carPlate;
	public Integer rideTimes;
	
	public String phone;
	public Integer useVirtualNo;
}
