// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** An area (station, park, campus...) near a reverse-geocoded point. */
public final class AoiItem {
    private final LatLonPoint center;

    AoiItem(LatLonPoint center) { this.center = center; }

    public LatLonPoint getAoiCenterPoint() { return center; }
}
