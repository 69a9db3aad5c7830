package com.dratatix.heb.zhidabus.model.json;

/**
 * Traffic state of one segment between two stations (getLineEta: responseBody.data.data[]):
 * 0 green, 1 yellow, 2 red.
 */
public class JsonLineEtaData {
	private int status;

	public int getStatus() { return status; }
}
