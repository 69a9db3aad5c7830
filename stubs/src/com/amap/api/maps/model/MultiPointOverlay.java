// Stand-in for the AMap 3D map SDK (not runnable here: the vendor map needs ARM-only native libraries).
package com.amap.api.maps.model;

/**
 * Something drawn on the map that can be taken off it. The app's OverlayManager walks its list of
 * markers and polylines as MultiPointOverlay and calls remove() on each, so here every overlay
 * (through BaseOverlay) is one.
 */
public abstract class MultiPointOverlay {
    public abstract void remove();
}
