/*
 * Serializable taxi order record. It holds start and end coordinates with long and short address
 * texts, a phone, two uuid strings, an int user id and a nested Driver. Every field is private
 * with a direct getter and setter, and nothing is validated or copied, so a Driver passed to the
 * setter stays shared with the caller. Coordinates are boxed Doubles that stay null until set,
 * while userId is a primitive int that defaults to 0.
 */
package com.dratatix.heb.zhidabus.model;

import java.io.Serializable;

public class TaxiOrder implements Serializable {
	/**
	 * Fixed at 1, so serialized orders read back only while field changes stay compatible; an
	 * incompatible field change that keeps this id can make stored data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String uuid;

    private String phone;

    /**
     * Longitude and latitude are stored separately for each point: start_lon pairs with start_lat,
     * and end_lon with end_lat.
     */
    private Double start_lon;

    private Double start_lat;

    private Double end_lon;

    private Double end_lat;

    private String start_long_addr;

    private String start_short_addr;

    private String end_long_addr;

    private String end_short_addr;
    
    private int userId;
    private String didaUuid;
    /**
     * Driver also implements Serializable, which serializing an order requires, because this field
     * is written together with the order.
     */
    private Driver driverInfo;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Double getStart_lon() {
        return start_lon;
    }

    public void setStart_lon(Double start_lon) {
        this.start_lon = start_lon;
    }

    public Double getStart_lat() {
        return start_lat;
    }

    public void setStart_lat(Double start_lat) {
        this.start_lat = start_lat;
    }

    public Double getEnd_lon() {
        return end_lon;
    }

    public void setEnd_lon(Double end_lon) {
        this.end_lon = end_lon;
    }

    public Double getEnd_lat() {
        return end_lat;
    }

    public void setEnd_lat(Double end_lat) {
        this.end_lat = end_lat;
    }

    public String getStart_long_addr() {
        return start_long_addr;
    }

    public void setStart_long_addr(String start_long_addr) {
        this.start_long_addr = start_long_addr;
    }

    public String getStart_short_addr() {
        return start_short_addr;
    }

    public void setStart_short_addr(String start_short_addr) {
        this.start_short_addr = start_short_addr;
    }

    public String getEnd_long_addr() {
        return end_long_addr;
    }

    public void setEnd_long_addr(String end_long_addr) {
        this.end_long_addr = end_long_addr;
    }

    public String getEnd_short_addr() {
        return end_short_addr;
    }

    public void setEnd_short_addr(String end_short_addr) {
        this.end_short_addr = end_short_addr;
    }

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getDidaUuid() {
		return didaUuid;
	}

	public void setDidaUuid(String didaUuid) {
		this.didaUuid = didaUuid;
	}

	public Driver getDriverInfo() {
		return driverInfo;
	}

	public void setDriverInfo(Driver driverInfo) {
		this.driverInfo = driverInfo;
	}
}
