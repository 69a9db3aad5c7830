/*
 * Public-field price breakdown; each amount is a boxed Integer, so any of them may be null.
 */
package com.dratatix.heb.zhidabus.model;

public class TaxiPrice {
	public Integer price;
	public Integer refund;
	public Integer tipping;
	public Integer minPrice;
	public Integer maxPrice;
	public Integer distance;
	public Integer extraFee;
}
