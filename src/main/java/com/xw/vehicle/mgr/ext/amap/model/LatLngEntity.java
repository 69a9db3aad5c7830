package com.xw.vehicle.mgr.ext.amap.model;

import java.io.Serializable;

/**
 * A point in AMap (GCJ-02) degrees, free of the map SDK's own types.
 */
public class LatLngEntity implements Serializable {

    private final double latitude;
    private final double longitude;

    public LatLngEntity(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
