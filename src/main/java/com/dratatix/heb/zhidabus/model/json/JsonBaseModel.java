/*
 * Base for the result wrappers: top-level rcontent and result strings.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonBaseModel {

	public String rcontent;
	public String result;

}
