// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.busline;

import com.amap.api.services.core.HarbinPlaces;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** A bus stop of the stand-in's Harbin lines. */
public final class BusStationItem {
    private final HarbinPlaces.Place stop;
    /** False for a stop listed under a line: as with the vendor, it doesn't list its lines again (no endless nesting). */
    private final boolean withLines;

    BusStationItem(HarbinPlaces.Place stop) { this(stop, true); }

    BusStationItem(HarbinPlaces.Place stop, boolean withLines) { this.stop = stop; this.withLines = withLines; }

    public String getBusStationName() { return stop.stop; }

    public LatLonPoint getLatLonPoint() { return stop.point(); }

    /** The lines (each direction) that stop here. */
    public List<BusLineItem> getBusLineItems() {
        List<BusLineItem> lines = new ArrayList<BusLineItem>();
        if (withLines) for (HarbinPlaces.Line l : HarbinPlaces.LINES) if (l.stops.contains(stop)) lines.add(new BusLineItem(l));
        return lines;
    }
}
