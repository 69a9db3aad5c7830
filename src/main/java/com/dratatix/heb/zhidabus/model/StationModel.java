/*
 * Private-field bean for one station on one line. It combines the line's id, name and running
 * direction with the station's id, sequence number, coordinates and three distances in meters.
 * Every field is reached through a plain getter and setter, and none is validated.
 */
package com.dratatix.heb.zhidabus.model;

/**
 * 站点model
 *
 */
public class StationModel {
      

	/**
	 * The ints and doubles are primitives, so an unset id, sequence, distance or coordinate reads
	 * as 0 instead of null. Callers cannot tell an unset value from a real zero.
	 */
	private int ckxlid; //线路ID
	private String xlmc; //线路名称
	private String xlyxfx; //线路运行方向
	private int ckzwid; //站点ID
	private int zdxh; //站点序号
	private String zdmc; //站点名称
	private double jd; //经度
	private double wd; //纬度
	private int jshangzjl; //距上站距离（米）
    private int jshouzjl; //距首站距离（米）
    private int jxiazjl; //距下站距离（米）
	
    
    
    
	public int getCkxlid() {
		return ckxlid;
	}
	
	public void setCkxlid(int ckxlid) {
		this.ckxlid = ckxlid;
	}
	public int getJshouzjl() {
		return jshouzjl;
	}
	public void setJshouzjl(int jshouzjl) {
		this.jshouzjl = jshouzjl;
	}
	public String getXlmc() {
		return xlmc;
	}
	public void setXlmc(String xlmc) {
		this.xlmc = xlmc;
	}
	public String getXlyxfx() {
		return xlyxfx;
	}
	public void setXlyxfx(String xlyxfx) {
		this.xlyxfx = xlyxfx;
	}
	public int getCkzwid() {
		return ckzwid;
	}
	public void setCkzwid(int ckzwid) {
		this.ckzwid = ckzwid;
	}
	public int getZdxh() {
		return zdxh;
	}
	public void setZdxh(int zdxh) {
		this.zdxh = zdxh;
	}
	public String getZdmc() {
		return zdmc;
	}
	public void setZdmc(String zdmc) {
		this.zdmc = zdmc;
	}
	public double getJd() {
		return jd;
	}
	public void setJd(double jd) {
		this.jd = jd;
	}
	public double getWd() {
		return wd;
	}
	public void setWd(double wd) {
		this.wd = wd;
	}
	public int getJshangzjl() {
		return jshangzjl;
	}
	public void setJshangzjl(int jshangzjl) {
		this.jshangzjl = jshangzjl;
	}
	public int getJxiazjl() {
		return jxiazjl;
	}
	public void setJxiazjl(int jxiazjl) {
		this.jxiazjl = jxiazjl;
	}
	
	
}
