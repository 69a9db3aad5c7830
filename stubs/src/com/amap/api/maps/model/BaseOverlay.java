// Stand-in for the AMap 3D map SDK (not runnable here: the vendor map needs ARM-only native libraries).
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

/** Common type of what the map returns for added options (Marker, Polyline). */
public abstract class BaseOverlay {
    private final List<? super BaseOverlay> shownIn;
    private final View mapView;

    /** Made by the map: shownIn is the map's list of overlays, mapView is redrawn on changes. */
    protected BaseOverlay(List<? super BaseOverlay> shownIn, View mapView) {
        this.shownIn = shownIn;
        this.mapView = mapView;
    }

    public void remove() {
        shownIn.remove(this);
        mapView.invalidate();
    }

    protected void changed() { mapView.invalidate(); }
}
