// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.HarbinPlaces;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** The bus ride of a bus step: a line from its stop 'on' to its stop 'off'. */
public final class RouteBusLineItem extends BusLineItem {
    private BusStationItem departureBusStation, arrivalBusStation;
    private int passStationNum;
    private List<BusStationItem> passStations;
    private List<LatLonPoint> polyline;

    public RouteBusLineItem() { }

    RouteBusLineItem(HarbinPlaces.Line line, int on, int off) {
        super(line);
        departureBusStation = getBusStations().get(on);
        arrivalBusStation = getBusStations().get(off);
        passStationNum = off - on;
        passStations = getBusStations().subList(on + 1, off);
        polyline = getDirectionsCoordinates().subList(on, off + 1);
    }

    public BusStationItem getDepartureBusStation() { return departureBusStation; }

    public void setDepartureBusStation(BusStationItem departureBusStation) { this.departureBusStation = departureBusStation; }

    public BusStationItem getArrivalBusStation() { return arrivalBusStation; }

    public void setArrivalBusStation(BusStationItem arrivalBusStation) { this.arrivalBusStation = arrivalBusStation; }

    /** Stops travelled: the arrival stop is this many stops after the departure stop. */
    public int getPassStationNum() { return passStationNum; }

    public void setPassStationNum(int passStationNum) { this.passStationNum = passStationNum; }

    /** The stops between departure and arrival. */
    public List<BusStationItem> getPassStations() { return passStations; }

    public void setPassStations(List<BusStationItem> passStations) { this.passStations = passStations; }

    /** The ride's course: its stops from departure to arrival. */
    public List<LatLonPoint> getPolyline() { return polyline; }

    public void setPolyline(List<LatLonPoint> polyline) { this.polyline = polyline; }
}
