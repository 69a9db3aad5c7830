/*
 * Immutable, serializable place: longitude, latitude, a title and an address line, set once in the
 * constructor and read through getters.
 */
package com.xw.changba.bus.ui.demand.entity;

import java.io.Serializable;

/**
 * A picked place: position, name and address line.
 */
public class LocationBean implements Serializable {

    private final double lon;
    private final double lat;
    private final String title;
    private final String content;

    /**
     * Longitude comes before latitude here, the reverse of LatLonPoint(lat, lon). The search tasks
     * pass getLongitude() first.
     */
    public LocationBean(double lon, double lat, String title, String content) {
        this.lon = lon;
        this.lat = lat;
        this.title = title;
        this.content = content;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
