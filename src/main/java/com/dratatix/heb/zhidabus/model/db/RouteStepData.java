package com.dratatix.heb.zhidabus.model.db;

import java.io.Serializable;
import java.util.List;

public class RouteStepData implements Serializable {
	/**
	 * Nested in the RouteLineData blob, so keep this UID fixed.
	 */
	private static final long serialVersionUID = -7002830557775690812L;
	public int num;//step num
	public String bus_uid;//uid
	public int step_type;//2,
		public String	entrance;
		public String exit;
	public int station_num;//4,
	public String instruction;//"乘坐764(地铁-万塘路)，从浅水湾站上车，坐4站，到临平城南站下车，乘坐距离7.8公里",
	public int routeline_id;//444365695 ,
	public int type;//2 路线类型

	public String entrance_station;
	public String exit_station;
	public List<String> stations;//": ["中央家园","秋涛路","海创园","横街","美林花园","温州乐清商会","良睦路","学院附中","小和山","汤菲"],
	/**
	 * The sample 1418884106 fits in int, whose maximum is 2147483647, and so does routeline_id's
	 * 444365695. Larger ids would overflow.
	 */
	public int favorite_id;//1418884106,
	public String uid;
	public int step_id;

	/**
	 * 	"entrance": {
	 * 	"asid": "项家","
	 * 	loc": "30.471561,114.552214",
	 * 	"name": "项家",
	 * 	"uid": "5c3e69745ca1850bb6711f24"
	 * },
	 * 	"exit": {
	 * 	"asid": "山湖南岸",
	 * 	"loc": "30.441824,114.523972",
	 * 	"name": "山湖南岸",
	 * 	"uid": "47a79359979911a5e2f0d151"
	 * },
	 */

	public String bus_name;//10E(武汉火车站-气象局) ",
}
