/*
 * One news item: id, a timeadded string, title and content.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonNewsData {
	
	public String id;
	public String timeadded;
	public String title;
	public String content;

}
