/*
 * Serializable bean of thirteen private String fields, each reached only through a plain getter
 * and setter pair. There is no validation, conversion or default, so every field reads null until
 * set. Because the class implements Serializable, all thirteen fields are written whenever an
 * instance is serialized, and a new field added here is included automatically.
 */
package com.dratatix.heb.zhidabus.model;

import java.io.Serializable;

public class Hct implements Serializable{
	private String hctxh;
	private String dwmc;//单位名称
	private String zpmc;
	private String xlmc;//线路
	private String ljmc;
	private String fxmc;//方向
	private String kxmc;
	private String ggdxs;
	private String qyzbh;
	private String dxxh;
	private String nszt;
	private String nsrq;
	/**
	 * The accessor names keep this field's underscore exactly, getZp_url and setZp_url, so
	 * bean-property tools see the property as zp_url.
	 */
	private String zp_url;
	
	
	public String getHctxh() {
		return hctxh;
	}
	public void setHctxh(String hctxh) {
		this.hctxh = hctxh;
	}
	public String getDwmc() {
		return dwmc;
	}
	public void setDwmc(String dwmc) {
		this.dwmc = dwmc;
	}
	public String getZpmc() {
		return zpmc;
	}
	public void setZpmc(String zpmc) {
		this.zpmc = zpmc;
	}
	public String getXlmc() {
		return xlmc;
	}
	public void setXlmc(String xlmc) {
		this.xlmc = xlmc;
	}
	public String getLjmc() {
		return ljmc;
	}
	public void setLjmc(String ljmc) {
		this.ljmc = ljmc;
	}
	public String getFxmc() {
		return fxmc;
	}
	public void setFxmc(String fxmc) {
		this.fxmc = fxmc;
	}
	public String getKxmc() {
		return kxmc;
	}
	public void setKxmc(String kxmc) {
		this.kxmc = kxmc;
	}
	public String getGgdxs() {
		return ggdxs;
	}
	public void setGgdxs(String ggdxs) {
		this.ggdxs = ggdxs;
	}
	public String getQyzbh() {
		return qyzbh;
	}
	public void setQyzbh(String qyzbh) {
		this.qyzbh = qyzbh;
	}
	public String getDxxh() {
		return dxxh;
	}
	public void setDxxh(String dxxh) {
		this.dxxh = dxxh;
	}
	public String getNszt() {
		return nszt;
	}
	public void setNszt(String nszt) {
		this.nszt = nszt;
	}
	public String getNsrq() {
		return nsrq;
	}
	public void setNsrq(String nsrq) {
		this.nsrq = nsrq;
	}
	public String getZp_url() {
		return zp_url;
	}
	public void setZp_url(String zp_url) {
		this.zp_url = zp_url;
	}
	
	
}
