// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.busline;

import com.amap.api.services.core.HarbinPlaces;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** A bus stop of the stand-in's Harbin lines. */
public final class BusStationItem {
    private final HarbinPlaces.Place stop;

    BusStationItem(HarbinPlaces.Place stop) { this.stop = stop; }

    public String getBusStationName() { return stop.stop; }

    public LatLonPoint getLatLonPoint() { return stop.point(); }

    /** The lines (each direction) that stop here. */
    public List<BusLineItem> getBusLineItems() {
        List<BusLineItem> lines = new ArrayList<BusLineItem>();
        for (HarbinPlaces.Line l : HarbinPlaces.LINES) if (l.stops.contains(stop)) lines.add(new BusLineItem(l));
        return lines;
    }
}
