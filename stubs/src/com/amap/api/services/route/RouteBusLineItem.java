// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.HarbinPlaces;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** The bus ride of a bus step: a line from its stop 'on' to its stop 'off'. */
public final class RouteBusLineItem extends BusLineItem {
    private final int on, off;

    RouteBusLineItem(HarbinPlaces.Line line, int on, int off) {
        super(line);
        this.on = on;
        this.off = off;
    }

    public BusStationItem getDepartureBusStation() { return getBusStations().get(on); }

    public BusStationItem getArrivalBusStation() { return getBusStations().get(off); }

    /** Stops travelled: the arrival stop is this many stops after the departure stop. */
    public int getPassStationNum() { return off - on; }

    /** The stops between departure and arrival. */
    public List<BusStationItem> getPassStations() { return getBusStations().subList(on + 1, off); }

    /** The ride's course: its stops from departure to arrival. */
    public List<LatLonPoint> getPolyline() { return getDirectionsCoordinates().subList(on, off + 1); }
}
