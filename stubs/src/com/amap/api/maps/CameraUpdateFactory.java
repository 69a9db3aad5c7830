// Stand-in for the AMap 3D map SDK (not runnable here: the vendor map needs ARM-only native libraries).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** Makes camera changes; a NaN zoom keeps the current zoom. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() { }

    public static CameraUpdate newLatLng(LatLng target) { return new CameraUpdate(target, Float.NaN, 0, null, 0); }

    public static CameraUpdate changeLatLng(LatLng target) { return newLatLng(target); }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) { return new CameraUpdate(target, zoom, 0, null, 0); }

    /** Centres the box and takes the largest zoom that shows it with padding pixels to spare. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, Float.NaN, 0, bounds, padding);
    }

    public static CameraUpdate zoomTo(float zoom) { return new CameraUpdate(null, zoom, 0, null, 0); }

    public static CameraUpdate zoomIn() { return new CameraUpdate(null, Float.NaN, 1, null, 0); }

    public static CameraUpdate zoomOut() { return new CameraUpdate(null, Float.NaN, -1, null, 0); }
}
