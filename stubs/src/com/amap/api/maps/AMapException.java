// Stand-in for the AMap 3D map SDK (not runnable here: the vendor map needs ARM-only native libraries).
package com.amap.api.maps;

/** A map or navigation failure. */
public class AMapException extends Exception {
    public AMapException(String message) { super(message); }
}
