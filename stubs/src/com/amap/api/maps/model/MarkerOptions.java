// Stand-in for the AMap 3D map SDK (not runnable here: the vendor map needs ARM-only native libraries).
package com.amap.api.maps.model;

/** What a marker will look like; the map copies it when the marker is added. */
public final class MarkerOptions extends BaseOptions {
    LatLng position;
    String title;
    float zIndex;
    BitmapDescriptor icon;
    float anchorU = 0.5f, anchorV = 1f;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }

    public MarkerOptions title(String title) { this.title = title; return this; }

    public MarkerOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }

    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

    /** Which point of the icon sits on the position, as fractions of its width and height. */
    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }

    /** Tilt-dependent sizing: the flat stand-in map has no tilt, so nothing changes. */
    public MarkerOptions perspective(boolean perspective) { return this; }
}
