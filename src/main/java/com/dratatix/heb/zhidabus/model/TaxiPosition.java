/*
 * Public-field position sample: latitude and longitude as strings, plus a Long ts.
 */
package com.dratatix.heb.zhidabus.model;

public class TaxiPosition {
	public String lat;
	public String lon;
	public Long ts;
}
