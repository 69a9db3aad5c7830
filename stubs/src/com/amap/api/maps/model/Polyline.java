// Stand-in for the AMap 3D map SDK (not runnable here: the vendor map needs ARM-only native libraries).
package com.amap.api.maps.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A line on the map, made by AMap.addPolyline from a copy of its options. */
public final class Polyline extends BaseOverlay {
    private final List<LatLng> points;
    private final int color;
    private final float width, zIndex;
    private final boolean dotted;

    public Polyline(PolylineOptions o, List<? super BaseOverlay> shownIn, View mapView) {
        super(shownIn, mapView);
        points = new ArrayList<LatLng>(o.points);
        color = o.color;
        width = o.width;
        zIndex = o.zIndex;
        dotted = o.dotted;
    }

    public List<LatLng> getPoints() { return new ArrayList<LatLng>(points); }

    public int getColor() { return color; }

    public float getWidth() { return width; }

    public float getZIndex() { return zIndex; }

    public boolean isDottedLine() { return dotted; }
}
