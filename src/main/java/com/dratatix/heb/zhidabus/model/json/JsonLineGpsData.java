/*
 * One GPS point with its seq and lineDir values.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonLineGpsData {

	public double latitude;
	public double longitude;
	public int seq;
	public int lineDir;
}
