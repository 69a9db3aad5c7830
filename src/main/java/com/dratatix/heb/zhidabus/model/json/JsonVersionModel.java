/*
 * Adds v_version and v_url strings to the base response fields.
 */
package com.dratatix.heb.zhidabus.model.json;

/**
 * app 检测
 */
public class JsonVersionModel extends JsonBaseModel {

	public String v_version;

    /**
     * app下载地址
     */
	public String v_url;
}
