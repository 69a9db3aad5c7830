// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.HarbinPlaces;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reverse geocoding from the stand-in's Harbin places: the address is the nearest place's (its
 * street when within the radius, else "near" it), the areas are the places within the radius.
 * Points over 60 km from Harbin get an empty city and address. Answers come on the main looper.
 */
public final class GeocodeSearch {
    /** AMap's own (GCJ-02) coordinates. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) throw new AMapException("context is null");
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) { this.listener = listener; }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        HarbinPlaces.post(new Runnable() {
            @Override public void run() {
                if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(query, lookUp(query)), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static RegeocodeAddress lookUp(RegeocodeQuery q) {
        final LatLonPoint at = q.getPoint();
        List<HarbinPlaces.Place> near = new ArrayList<HarbinPlaces.Place>();
        for (HarbinPlaces.Place p : HarbinPlaces.PLACES) {
            if (HarbinPlaces.distance(at, p.point()) <= q.radius) near.add(p);
        }
        Collections.sort(near, new Comparator<HarbinPlaces.Place>() {
            @Override public int compare(HarbinPlaces.Place x, HarbinPlaces.Place y) {
                return Double.compare(HarbinPlaces.distance(at, x.point()), HarbinPlaces.distance(at, y.point()));
            }
        });
        List<AoiItem> aois = new ArrayList<AoiItem>();
        for (HarbinPlaces.Place p : near) aois.add(new AoiItem(p.point()));
        boolean harbin = HarbinPlaces.inHarbin(at.getLatitude(), at.getLongitude());
        return new RegeocodeAddress(HarbinPlaces.address(at.getLatitude(), at.getLongitude(), q.radius),
                harbin ? HarbinPlaces.CITY : "", aois);
    }
}
