/*
 * Plain public-field holder for province and city names, a boxed numeric id and a tip rule.
 */
package com.dratatix.heb.zhidabus.model;

public class City {
	public TipRule tipRule;
	public String provinceName;
	public String provinceEName;
	public String cityName;
	public String cityEname;
	public Integer cityId;
}
