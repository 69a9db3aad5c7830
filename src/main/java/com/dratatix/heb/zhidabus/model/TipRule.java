/*
 * Public-field tip settings max, enable and step, each a boxed Integer that may be null.
 */
package com.dratatix.heb.zhidabus.model;

public class TipRule {
	public Integer max;
	public Integer enable;
	public Integer step;
}
