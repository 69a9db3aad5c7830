/*
 * Plain holder for one saved place: id, name, address and coordinates, all strings, with getters
 * and setters that store values unchanged.
 */
package com.dratatix.heb.zhidabus.model;

/**
 * A saved place from getLocation's locations (parsed with fastjson, hence the setters).
 * Coordinates come as text.
 */
public class LocationBean {

	private String location_id;
	private String locationName;
	private String locationAddress;
	/**
	 * Text, not a number: code needing a double must parse it, and Double.parseDouble throws on
	 * null or non-numeric text.
	 */
	private String latitude;
	/**
	 * Parsed the same way as latitude, so both must hold valid numbers before a point can be
	 * built.
	 */
	private String longitude;

	public String getLocation_id() {
		return location_id;
	}

	public void setLocation_id(String location_id) {
		this.location_id = location_id;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getLocationAddress() {
		return locationAddress;
	}

	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
