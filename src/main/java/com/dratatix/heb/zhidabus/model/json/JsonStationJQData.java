/*
 * One line record with v_line_dir, v_line_name and v_line_uuid fields.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonStationJQData {
	public int v_line_dir;
	public String v_line_name;
	public String v_line_uuid;
	
}
