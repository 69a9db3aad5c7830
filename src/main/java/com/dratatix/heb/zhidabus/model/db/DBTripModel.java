/*
 * Plain trip holder; it has no ORMLite annotations, so it is not mapped to any table.
 */
package com.dratatix.heb.zhidabus.model.db;

public class DBTripModel {
	public int status;
	public String startStation;
	public String endStation;
	public String sendTime;
	public double tripPrice;
	public int bookNum;
	public String planNo;
	public String id;
	public String msg;
}
