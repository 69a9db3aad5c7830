// Stand-in for the AMap 3D map SDK (not runnable here: the vendor map needs ARM-only native libraries).
package com.amap.api.maps.model;

/** How the map shows the device's own place. */
public final class MyLocationStyle {
    /** Locate once and centre the map there. */
    public static final int LOCATION_TYPE_LOCATE = 1;
    boolean show = true;

    /** The stand-in map only draws the device's place; it never moves the camera there by itself. */
    public MyLocationStyle myLocationType(int type) { return this; }

    public MyLocationStyle showMyLocation(boolean show) { this.show = show; return this; }

    public boolean isMyLocationShowing() { return show; }
}
