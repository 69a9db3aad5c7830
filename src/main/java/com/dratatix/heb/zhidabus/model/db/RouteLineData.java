/*
 * Serializable plan for one route: city, title, description, type codes, ids, start and end
 * points, the RouteStepData steps and text instructions. DBCollectModel stores it as a blob, so
 * its serialVersionUID must not change.
 */
package com.dratatix.heb.zhidabus.model.db;

import java.io.Serializable;
import java.util.List;

public class RouteLineData implements Serializable {


	private static final long serialVersionUID = -4600262545481509985L;

	public String city;

	public String title;

	public String description;//起点：xxx 终点：xxx
	/**0：公交
	1：公交+打车
	2：公交+公共自行车
	3：打车
	4：公共自行车
	公共自行车+打车
	6：公共自行车 公共自行车出行时，返回的详细步骤信息。*/
	public String route_type;

	public String type;

	public int favorite_id;

	public String routeline_id;
	public String start;

	public String start_station;
	public String end_station;
	public String end;
    /**  路径步骤详情
     *
     * 公交出行时，返回的详细步骤信息。
     *
     */
	public List<RouteStepData> steps;
	public List<String> instructions;
}
