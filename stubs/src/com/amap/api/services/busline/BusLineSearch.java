// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.HarbinPlaces;

import java.util.ArrayList;
import java.util.List;

/** Finds lines of the stand-in's Harbin lines: by exact id, or by name containing the query. */
public final class BusLineSearch {
    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int code);
    }

    private final BusLineQuery query;
    private OnBusLineSearchListener listener;

    public BusLineSearch(Context context, BusLineQuery query) throws AMapException {
        if (context == null) throw new AMapException("context is null");
        this.query = query;
    }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) { this.listener = listener; }

    /** The answer comes on the main looper; an empty query finds nothing. */
    public void searchBusLineAsyn() {
        HarbinPlaces.post(new Runnable() {
            @Override public void run() {
                if (listener == null) return;
                List<BusLineItem> found = new ArrayList<BusLineItem>();
                for (HarbinPlaces.Line l : HarbinPlaces.LINES) {
                    boolean match = query.type == BusLineQuery.SearchType.BY_LINE_ID ? l.id.equals(query.query)
                            : query.query.length() > 0 && l.name.contains(query.query);
                    if (match) found.add(new BusLineItem(l));
                }
                listener.onBusLineSearched(new BusLineResult(found), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
