// Stand-in for the AMap location SDK (not runnable here: the vendor locator needs native libraries and AMap's servers).
package com.amap.api.location;

/** Receives the fixes of an AMapLocationClient on the main thread. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
