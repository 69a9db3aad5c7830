/*
 * Serializable record of one custom bus plan: plan and line ids and numbers, departure window,
 * terminals, busPrice, the maxNum and bookNum counts, and a status held in stauts.
 */
package com.dratatix.heb.zhidabus.model.db;

import java.io.Serializable;

public class CustomBusLineModel implements Serializable  {
	private static final long serialVersionUID = 1L;
	public int stauts;
	public String id;
	public String planId;//":"14"
	public String sendTime;//":"05:50-08:50"
	public String lineName;//":"大仓 -> 国际港置地","
	public String startStation;//":"大仓","
	public String endStation;//":"国际港置地","
	public String lineId;//":"103394108","
	public double busPrice;//":1.0,"
	public int maxNum;//":45,"
	public int bookNum;//":3,"
	public String lineNo;
	public String planNo;
}
