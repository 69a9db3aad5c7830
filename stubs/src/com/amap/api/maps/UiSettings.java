// Stand-in for the AMap 3D map SDK (not runnable here: the vendor map needs ARM-only native libraries).
package com.amap.api.maps;

/** Which on-map controls show: the stand-in map draws no controls, so these change nothing. */
public final class UiSettings {
    public void setScaleControlsEnabled(boolean enabled) { }

    public void setZoomControlsEnabled(boolean enabled) { }
}
