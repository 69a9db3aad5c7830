// Stand-in for the AMap 3D map SDK (not runnable here: the vendor map needs ARM-only native libraries).
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

/** A marker on the map, made by AMap.addMarker from a copy of its options. */
public final class Marker extends BaseOverlay {
    private LatLng position;
    private final String title;
    private float zIndex;
    private final BitmapDescriptor icon;
    private final float anchorU, anchorV;
    private boolean infoWindowShown;

    public Marker(MarkerOptions o, List<? super BaseOverlay> shownIn, View mapView) {
        super(shownIn, mapView);
        position = o.position;
        title = o.title;
        zIndex = o.zIndex;
        icon = o.icon;
        anchorU = o.anchorU;
        anchorV = o.anchorV;
    }

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng position) { this.position = position; changed(); }

    public String getTitle() { return title; }

    public float getZIndex() { return zIndex; }

    public void setZIndex(float zIndex) { this.zIndex = zIndex; changed(); }

    public void showInfoWindow() { infoWindowShown = title != null; changed(); }

    public void hideInfoWindow() { infoWindowShown = false; changed(); }

    public boolean isInfoWindowShown() { return infoWindowShown; }

    public BitmapDescriptor getIcon() { return icon; }

    public float getAnchorU() { return anchorU; }

    public float getAnchorV() { return anchorV; }
}
