// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** Asks what lies at a point, looking radius metres around it. */
public final class RegeocodeQuery {
    private final LatLonPoint point;
    final float radius;

    /** type: GeocodeSearch.AMAP (the stand-in has one coordinate system). */
    public RegeocodeQuery(LatLonPoint point, float radius, String type) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() { return point; }
}
