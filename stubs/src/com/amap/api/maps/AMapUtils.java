// Stand-in for the AMap 3D map SDK (not runnable here: the vendor map needs ARM-only native libraries).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.HarbinPlaces;

/** Map math. */
public final class AMapUtils {
    private AMapUtils() { }

    /** Great-circle distance between two points in metres. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        return (float) HarbinPlaces.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
