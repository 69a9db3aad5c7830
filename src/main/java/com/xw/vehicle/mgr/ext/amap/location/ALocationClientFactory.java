package com.xw.vehicle.mgr.ext.amap.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Makes AMap location clients; the caller starts, stops and destroys them.
 */
public class ALocationClientFactory {

    /**
     * High accuracy, a fix every 2 seconds with its address, until the client is stopped.
     */
    public static AMapLocationClientOption createDefaultOption() {
        return new AMapLocationClientOption()
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setInterval(2000)
                .setOnceLocation(false)
                .setNeedAddress(true);
    }

    /**
     * A client with the option and listener set, not yet started. The application context is
     * used so the client does not hold on to an activity.
     */
    public static AMapLocationClient createLocationClient(Context context, AMapLocationClientOption option, AMapLocationListener listener) {
        AMapLocationClient client;
        try {
            client = new AMapLocationClient(context.getApplicationContext());
        } catch (Exception e) {
            throw new IllegalStateException("AMap location client unavailable", e);
        }
        client.setLocationOption(option);
        client.setLocationListener(listener);
        return client;
    }
}
