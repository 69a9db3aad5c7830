/*
 * Public-field location: latitude and longitude kept as strings, a short and a long address text,
 * and a City.
 */
package com.dratatix.heb.zhidabus.model;

public class MapPoint {
	public String lat;
	public String lon;

	public String shortAddr;
	public String longAddr;

	public City city;
}
