/*
 * Carries one ferry crossing as four texts: the start and end places and the start and end times,
 * none of them parsed here.
 */
package com.dratatix.heb.zhidabus.model.json;

/**
 * A ferry crossing (h5/searchFerry: responseBody.data.data[]).
 */
public class LunDuData {
	private String startName;
	private String endName;
	private String startTime;
	private String endTime;

	public String getStartName() { return startName; }
	public String getEndName() { return endName; }
	public String getStartTime() { return startTime; }
	public String getEndTime() { return endTime; }
}
