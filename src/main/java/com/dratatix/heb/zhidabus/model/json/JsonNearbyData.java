/*
 * One nearby stop: name, seq and coordinates, plus the lineUuid and lineDir it belongs to.
 */
package com.dratatix.heb.zhidabus.model.json;

/**
 * 服务器返回的所有当前的周边 公交站点（不止周边的一个点）
 */
public class JsonNearbyData {

	public String name;
	public int seq;
	public double latitude;
	public double longitude;
	public String lineUuid;
	public int lineDir;
}
