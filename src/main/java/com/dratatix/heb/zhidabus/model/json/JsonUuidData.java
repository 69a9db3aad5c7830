/*
 * Pairs a line's lineUuid with its lineName, both strings.
 */
package com.dratatix.heb.zhidabus.model.json;

public class JsonUuidData {

	public String lineUuid;
	public String lineName;
}
