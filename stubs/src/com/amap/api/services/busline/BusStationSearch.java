// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.HarbinPlaces;

import java.util.ArrayList;
import java.util.List;

/** Finds stops of the stand-in's Harbin lines whose name contains the query (with or without 站). */
public final class BusStationSearch {
    public interface OnBusStationSearchListener {
        void onBusStationSearched(BusStationResult result, int code);
    }

    private final BusStationQuery query;
    private OnBusStationSearchListener listener;

    public BusStationSearch(Context context, BusStationQuery query) throws AMapException {
        if (context == null) throw new AMapException("context is null");
        this.query = query;
    }

    public BusStationQuery getQuery() { return query; }

    public void setOnBusStationSearchListener(OnBusStationSearchListener listener) { this.listener = listener; }

    /** The answer comes on the main looper; an empty query finds nothing. */
    public void searchBusStationAsyn() {
        final String q = query.query.endsWith("站") ? query.query.substring(0, query.query.length() - 1) : query.query;
        HarbinPlaces.post(new Runnable() {
            @Override public void run() {
                if (listener == null) return;
                List<BusStationItem> found = new ArrayList<BusStationItem>();
                for (HarbinPlaces.Place p : HarbinPlaces.STOPS.values()) {
                    if (q.length() > 0 && p.name.contains(q)) found.add(new BusStationItem(p));
                }
                listener.onBusStationSearched(new BusStationResult(found), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
