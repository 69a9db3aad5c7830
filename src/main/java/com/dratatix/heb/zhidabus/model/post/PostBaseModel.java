/*
 * Abstract base for the signed request models: it holds the shared credential fields, the date and
 * the key, and declares the three string builders that subclasses implement to produce the query
 * text, its encoded form and the final URL.
 */
package com.dratatix.heb.zhidabus.model.post;

public abstract class PostBaseModel {
	public String		v_mid			= "YOUR_MID";
	public String		v_password		= "YOUR_PASSWORD";
	public String		v_signMsg;
	// 赋值生成最终 url
	public abstract String	toUrl();

	// 获取原始未编码内容
	public abstract String	getSignContent();

	// 获取原始编码后内容
	public abstract String	getEncodeContent();
	public String			date;
	public String			finalKey		= "YOUR_FINAL_KEY";
	public String			signMsg;
}
