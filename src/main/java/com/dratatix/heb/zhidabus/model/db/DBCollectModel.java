/*
 * ORMLite entity for table tb_collect that stores one saved trip or line per row. The route and
 * the line details are written as Java-serialized blobs. RouteLineData, CollectLineModel and
 * everything they hold must therefore stay Serializable and keep their serialVersionUID values, or
 * older rows fail to load. ORMLite uses the no-argument constructor when it reads rows back. The
 * other constructors build a row before insert and leave id for the database to fill.
 */
package com.dratatix.heb.zhidabus.model.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_collect")
public class DBCollectModel {

	/**
	 * ORMLite fills this in from the generated key when the row is created.
	 */
	@DatabaseField(generatedId = true)
	private int id;
    //公交路线信息

	@DatabaseField(dataType = DataType.SERIALIZABLE)
	RouteLineData data;

	//停乘站点
	@DatabaseField(columnName = "stop_time")
	private String stopTime;

	//收藏时间
	@DatabaseField(columnName = "create_time")
	private long createTime;
	
	//线路信息
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	CollectLineModel lineDatas;
	/** 路径方案类型  常量说明
	0：公交
	1：公交+打车
	2：公交+公共自行车
	3：打车
	4：公共自行车*/
	@DatabaseField(columnName = "collect_type")
	private int collectType;

	private String ky_type;//行程类型 1.直达公交 2.公交+打车 3.单一打车 30.公共自行车 31.公共自行车+打车 4.公交+公共自行车

	public String getKy_type() {
		return ky_type;
	}

	public void setKy_type(String ky_type) {
		this.ky_type = ky_type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	@DatabaseField(columnName = "user_id")
	private String user_id;
	public DBCollectModel() {

	}

	/**
	 * Leaves ky_type and user_id null, so a row built this way stores a null user_id.
	 */
	public DBCollectModel( RouteLineData data, String stopTime, long createTime, CollectLineModel lineDatas, int collectType) {
		this.data = data;
		this.stopTime = stopTime;
		this.createTime = createTime;
		this.lineDatas = lineDatas;
		this.collectType = collectType;
	}

	public DBCollectModel( RouteLineData data, String stopTime, long createTime, CollectLineModel lineDatas, int collectType,String ky_type,String user_id) {
		this.data = data;
		this.stopTime = stopTime;
		this.createTime = createTime;
		this.lineDatas = lineDatas;
		this.collectType = collectType;
		this.ky_type = ky_type;
		this.user_id = user_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}


	public RouteLineData getData() {
		return data;
	}

	public void setData(RouteLineData data) {
		this.data = data;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public CollectLineModel getLineDatas() {
		return lineDatas;
	}

	public void setLineDatas(CollectLineModel lineDatas) {
		this.lineDatas = lineDatas;
	}

	public int getCollectType() {
		return collectType;
	}

	public void setCollectType(int collectType) {
		this.collectType = collectType;
	}
	



}
