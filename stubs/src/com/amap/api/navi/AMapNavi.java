// Stand-in for the AMap navigation SDK (not runnable here: the vendor navigator needs ARM-only native libraries).
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.HarbinPlaces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Walking navigation along a straight line (the stand-in has no road network). A calculated route
 * is drawn on the AMapNaviView in use; walks over 100 km fail, as with the vendor's walk planning.
 * GPS navigation (type 1) starts and then follows the device, which stands still here; emulated
 * navigation (type 2) arrives after distance / emulator speed. Events come on the main looper.
 */
public final class AMapNavi {
    private static final int EMULATOR = 2;
    private static final double MAX_WALK = 100000;
    private static AMapNavi instance;
    static AMapNaviView shownOn;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private double routeMetres = -1;
    private int emulatorKmh = 60;

    private AMapNavi() { }

    public static synchronized AMapNavi getInstance(Context context) throws AMapException {
        if (context == null) throw new AMapException("context is null");
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener l) {
        listeners.add(l);
        handler.post(new Runnable() {
            @Override public void run() { l.onInitNaviSuccess(); }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener l) { listeners.remove(l); }

    /** Speed of emulated navigation in km/h. */
    public void setEmulatorNaviSpeed(int kmh) { emulatorKmh = Math.max(1, kmh); }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        final LatLng a = new LatLng(from.getLatitude(), from.getLongitude()), b = new LatLng(to.getLatitude(), to.getLongitude());
        final double metres = HarbinPlaces.distance(a.latitude, a.longitude, b.latitude, b.longitude);
        routeMetres = metres <= MAX_WALK ? metres : -1;
        handler.post(new Runnable() {
            @Override public void run() {
                if (metres > MAX_WALK) {
                    for (AMapNaviListener l : copy()) l.onCalculateRouteFailure(new AMapCalcRouteResult());
                    return;
                }
                if (shownOn != null) {
                    AMap map = shownOn.getMap();
                    PolylineOptions line = new PolylineOptions().color(0xFF2F80ED).width(12);
                    line.setPoints(Arrays.asList(a, b));
                    map.addPolyline(line);
                    map.addMarker(new MarkerOptions().position(a).title("起点"));
                    map.addMarker(new MarkerOptions().position(b).title("终点"));
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(a).include(b).build(), 80));
                }
                for (AMapNaviListener l : copy()) l.onCalculateRouteSuccess(new AMapCalcRouteResult());
            }
        });
        return true;
    }

    /** False without a calculated route. */
    public boolean startNavi(final int type) {
        if (routeMetres < 0) return false;
        final long arriveMs = Math.round(routeMetres / (emulatorKmh / 3.6) * 1000);
        handler.post(new Runnable() {
            @Override public void run() {
                for (AMapNaviListener l : copy()) l.onStartNavi(type);
                if (type != EMULATOR) return;
                handler.postDelayed(new Runnable() {
                    @Override public void run() {
                        for (AMapNaviListener l : copy()) {
                            l.onArriveDestination();
                            l.onEndEmulatorNavi();
                        }
                    }
                }, arriveMs);
            }
        });
        return true;
    }

    /** Ends a navigation under way: no further events come, and a new route must be calculated. */
    public void stopNavi() {
        handler.removeCallbacksAndMessages(null);
        routeMetres = -1;
    }

    /** The navigation screen closed: its navigation and listeners end with it. */
    static void viewDestroyed(AMapNaviView view) {
        if (shownOn != view) return;
        shownOn = null;
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
            instance.listeners.clear();
            instance.routeMetres = -1;
        }
    }

    private List<AMapNaviListener> copy() { return new ArrayList<AMapNaviListener>(listeners); }
}
