/*
 * Response wrapper describing one line: its name, content, company, uuid and fares, then lists of
 * info, stations and GPS points. Each list entry carries its own lineDir, so one response can mix
 * directions.
 */
package com.dratatix.heb.zhidabus.model.json;

import java.util.List;

/**
 * socket所需数据bean类
 */
public class JsonLineResult extends JsonBaseModel {

	public ResponseBody responseBody;

	public class ResponseBody {

		public String lineName;		//		//线路名称，完整的
		public String lineContent;	//	//座椅、空调等文本描述
		public String lineCompany;	//// 公司名称

		public String lineUuid;	//uuid用的参数
		public int singlePrice;	//IC卡单一票价
		public int price;			//普通票价

		public List<JsonLineInfoData> lineEtc;	//包含下面数据的集合

		public List<JsonLineStationData> stations; //站点信息集合

		/**
		 * 每个站点都有gps信息，此处将某端每个站点的gps信息集合
		 */
		public List<JsonLineGpsData> gpsStatus;	//gps信息集合
	}
}
