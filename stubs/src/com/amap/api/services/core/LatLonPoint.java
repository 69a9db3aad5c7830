// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.core;

/** A point in GCJ-02 degrees, as the search services take and return it. */
public final class LatLonPoint {
    private final double latitude, longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }
}
