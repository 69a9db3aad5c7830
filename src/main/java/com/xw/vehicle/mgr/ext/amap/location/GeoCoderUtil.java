package com.xw.vehicle.mgr.ext.amap.location;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.xw.vehicle.mgr.ext.amap.model.LatLngEntity;

/**
 * Reverse geocoding through AMap's search service.
 */
public class GeoCoderUtil {

    /** Metres around the point searched for its address. */
    private static final float RADIUS = 200;

    private static GeoCoderUtil instance;
    private final Context context;

    private GeoCoderUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GeoCoderUtil getInstance(Context context) {
        if (instance == null) instance = new GeoCoderUtil(context);
        return instance;
    }

    /**
     * Looks up the address at the point; the listener gets it on the main thread, or "" when the
     * search fails or finds nothing. Each call has its own search, so answers never cross.
     */
    public void geoAddress(LatLngEntity latLng, final GeoCoderAddressListener listener) {
        GeocodeSearch search;
        try {
            search = new GeocodeSearch(context);
        } catch (AMapException e) {
            listener.onAddressResult("");
            return;
        }
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                String address = "";
                if (code == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null
                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                    address = result.getRegeocodeAddress().getFormatAddress();
                }
                listener.onAddressResult(address);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {
            }
        });
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latLng.getLatitude(), latLng.getLongitude()), RADIUS, GeocodeSearch.AMAP));
    }

    public interface GeoCoderAddressListener {
        void onAddressResult(String address);
    }
}
