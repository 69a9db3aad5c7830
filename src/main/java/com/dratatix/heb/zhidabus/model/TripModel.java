package com.dratatix.heb.zhidabus.model;

/**
 * 
 * @Description 行程表
 */
public class TripModel {
	
	/**
	 * tripId is private with no accessors, so nothing outside reads it.
	 */
	private int tripId; //行程ID
	
}
