// Stand-in for the AMap 3D map SDK (not runnable here: the vendor map needs ARM-only native libraries).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** What a line will look like; the map copies it when the line is added. */
public final class PolylineOptions extends BaseOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    int color = 0xFF000000;
    float width = 10, zIndex;
    boolean dotted;

    public void setPoints(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
    }

    public PolylineOptions color(int color) { this.color = color; return this; }

    public PolylineOptions width(float width) { this.width = width; return this; }

    public PolylineOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }

    public PolylineOptions setDottedLine(boolean dotted) { this.dotted = dotted; return this; }

    /** Per-segment textures (picked by setCustomTextureIndex): the stand-in draws the line in its colour. */
    public void setCustomTextureList(List<BitmapDescriptor> textures) { }

    public PolylineOptions setCustomTextureIndex(List<Integer> index) { return this; }
}
