/*
 * Serializable stop for a custom bus: its name plus longitude and latitude as doubles.
 */
package com.dratatix.heb.zhidabus.model.db;

import java.io.Serializable;

public class CustomBusSiteModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String siteName;//":"申龙小区","
	public double lon;//":114.2939425287,"
	public double lat;//":30.6582282486,"
	
}
