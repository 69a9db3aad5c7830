// Stand-in for the AMap 3D map SDK (not runnable here: the vendor map needs ARM-only native libraries).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.LatLng;

/** A change of camera, made by CameraUpdateFactory and applied by AMap.moveCamera/animateCamera. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom, zoomBy;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, float zoomBy, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
        this.bounds = bounds;
        this.padding = padding;
    }
}
