// Stand-in for the AMap location SDK (not runnable here: the vendor locator needs native libraries and AMap's servers).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.HarbinPlaces;

/**
 * Locates the device. Here the device stands still at the place the setting amap.location=lat,lon
 * gives (default: Harbin city centre); after startLocation the listener gets that fix on the main
 * looper, then again every interval unless the option asks for a single fix.
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private final Runnable fix = new Runnable() {
        @Override public void run() {
            if (!started) return;
            if (listener != null) listener.onLocationChanged(locate(option.needAddress));
            if (started && !option.onceLocation && option.interval > 0) handler.postDelayed(this, option.interval);
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) throw new IllegalArgumentException("context is null");
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public boolean isStarted() { return started; }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate(boolean needAddress) {
        double[] here = HarbinPlaces.devicePlace();
        AMapLocation l = new AMapLocation("lbs");
        l.setLatitude(here[0]);
        l.setLongitude(here[1]);
        l.setAccuracy(30);
        l.setTime(System.currentTimeMillis());
        if (needAddress && HarbinPlaces.inHarbin(here[0], here[1])) {
            HarbinPlaces.Place p = HarbinPlaces.nearest(here[0], here[1]);
            boolean inside = HarbinPlaces.distance(here[0], here[1], p.lat, p.lon) <= 300;
            l.city = HarbinPlaces.CITY;
            l.district = p.district;
            l.street = p.street;
            l.aoiName = inside ? p.name : "";
            l.poiName = p.name;
            l.address = HarbinPlaces.address(here[0], here[1], 300);
        }
        return l;
    }
}
