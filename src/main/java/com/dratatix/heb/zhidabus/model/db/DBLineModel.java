/*
 * ORMLite entity for table tb_line holding one cached bus line, with the same fields as
 * CollectLineData. Station and GPS lists are stored as Java-serialized blobs, so LineStationList,
 * LineGpsList and their element classes must keep their serialVersionUID values for stored rows to
 * load.
 */
package com.dratatix.heb.zhidabus.model.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_line")
public class DBLineModel  implements Serializable {

	@DatabaseField(generatedId = true)
	public int _id;

	/**
	 * 0query_rt_bus；1：query_base；其他：query_line使用的女数据
	 */
	@DatabaseField(defaultValue = "-1")
	public int direction;
	@DatabaseField
	public String city;// uuid用的参数
	/**
	 * bdid and uuid declare an empty-string column default in the table schema, unlike the other
	 * text columns.
	 */
	@DatabaseField(defaultValue = "")
	public String bdid;
	@DatabaseField(defaultValue = "")
	public String uuid;
	@DatabaseField
	public String company;// 公司名称
	@DatabaseField
	public String content;//	//座椅、空调等文本描述
	@DatabaseField
	public String name;//	//线路名称，完整的
	@DatabaseField
	public String start;//	//始发站地名
	@DatabaseField
	public String end;//	//终到站地名
	@DatabaseField
	public String firstBus;//首班车时间
	@DatabaseField
	public String lastBus;//末班车时间
	@DatabaseField
	public int single;//IC卡单一票价
	@DatabaseField
	public int price;//普通票价
	@DatabaseField
	public int statnum;//站点数
	@DatabaseField
	public int meter;//里程数

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	public LineStationList stationList;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	public LineGpsList gpsList;


}
