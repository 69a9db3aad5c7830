// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.busline;

import com.amap.api.services.core.HarbinPlaces;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** A bus stop of the stand-in's Harbin lines. */
public final class BusStationItem {
    private String busStationName;
    private LatLonPoint latLonPoint;
    /** The lines (each direction) that stop here. */
    private List<BusLineItem> busLineItems = new ArrayList<BusLineItem>();

    public BusStationItem() { }

    BusStationItem(HarbinPlaces.Place stop) { this(stop, true); }

    /** withLines false for a stop listed under a line: as with the vendor, it doesn't list its lines again (no endless nesting). */
    BusStationItem(HarbinPlaces.Place stop, boolean withLines) {
        busStationName = stop.name;
        latLonPoint = stop.point();
        if (withLines) for (HarbinPlaces.Line l : HarbinPlaces.LINES) if (l.stops.contains(stop)) busLineItems.add(new BusLineItem(l));
    }

    public String getBusStationName() { return busStationName; }

    public void setBusStationName(String busStationName) { this.busStationName = busStationName; }

    public LatLonPoint getLatLonPoint() { return latLonPoint; }

    public void setLatLonPoint(LatLonPoint latLonPoint) { this.latLonPoint = latLonPoint; }

    public List<BusLineItem> getBusLineItems() { return busLineItems; }

    public void setBusLineItems(List<BusLineItem> busLineItems) { this.busLineItems = busLineItems; }
}
