// Stand-in for the AMap 3D map SDK (not runnable here: the vendor map needs ARM-only native libraries).
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

/** Converts other maps' coordinates to AMap's GCJ-02. */
public final class CoordinateConverter {
    public enum CoordType { BAIDU }

    private CoordType from;
    private LatLng point;

    public CoordinateConverter(Context context) { }

    public CoordinateConverter from(CoordType type) { from = type; return this; }

    public CoordinateConverter coord(LatLng point) { this.point = point; return this; }

    /** Baidu's BD-09 to GCJ-02 (the published inverse of Baidu's offset); null before coord(). */
    public LatLng convert() {
        if (point == null || from != CoordType.BAIDU) return point;
        double x = point.longitude - 0.0065, y = point.latitude - 0.006, k = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * k);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * k);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
