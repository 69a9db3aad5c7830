/*
 * Serializable snapshot of one bus line: operator, description, terminals, first and last bus
 * times, fares, stop count, distance, plus station and GPS point lists. It sits inside
 * CollectLineModel, so its fields travel inside that blob.
 */
package com.dratatix.heb.zhidabus.model.db;

import java.io.Serializable;

public class CollectLineData implements Serializable {
	private static final long serialVersionUID = 880894164679166906L;

	/**
	 * 0query_rt_bus；1：query_base；其他：query_line使用的女数据
	 */
	public int direction;
	public String city;// uuid用的参数
	public String bdid;
	public String uuid;
	public String company;// 公司名称
	public String content;//	//座椅、空调等文本描述
	public String name;//	//线路名称，完整的
    public String start;//	//始发站地名
    public String end;//	//终到站地名
    public String firstBus;//首班车时间
    public String lastBus;//末班车时间
    public int single;//IC卡单一票价
	public int price;//普通票价
	public int statnum;//站点数
    public int meter;//里程数

    public LineStationList stationList;
    public LineGpsList gpsList;
}
