// Stand-in for the AMap location SDK (not runnable here: the vendor locator needs native libraries and AMap's servers).
package com.amap.api.location;

/** How an AMapLocationClient locates: by default every 2 s, with the address. */
public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    long interval = 2000;
    boolean onceLocation, needAddress = true;

    /** Every mode gives the same fix here: the stand-in's place comes from a setting. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { return this; }

    /** Milliseconds between fixes when not locating once. */
    public AMapLocationClientOption setInterval(long interval) { this.interval = interval; return this; }

    public AMapLocationClientOption setOnceLocation(boolean once) { onceLocation = once; return this; }

    /** Wait for the freshest fix: the stand-in's fix is always fresh. */
    public AMapLocationClientOption setOnceLocationLatest(boolean latest) { return this; }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) { this.needAddress = needAddress; return this; }
}
