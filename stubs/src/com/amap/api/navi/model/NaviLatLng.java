// Stand-in for the AMap navigation SDK (not runnable here: the vendor navigator needs ARM-only native libraries).
package com.amap.api.navi.model;

/** A point for navigation, in GCJ-02 degrees. */
public class NaviLatLng {
    private final double latitude, longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }
}
