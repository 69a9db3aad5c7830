/*
 * Summary for one lineDir: lineQdname, lineZdname, stop count, start, end and meter.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonLineInfoData {
	public int lineDir;
	public String lineQdname;
	public String lineZdname;
	public int lineStatnum;
	public String lineStart;
	public String lineEnd;
	public int lineMeter;
}
