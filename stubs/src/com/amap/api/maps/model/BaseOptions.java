// Stand-in for the AMap 3D map SDK (not runnable here: the vendor map needs ARM-only native libraries).
package com.amap.api.maps.model;

/** Common type of the options that describe something to add to the map (markers, polylines). */
public abstract class BaseOptions {
}
