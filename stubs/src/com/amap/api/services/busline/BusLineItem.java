// Stand-in for the AMap search SDK (not runnable here: the vendor search needs AMap's servers).
package com.amap.api.services.busline;

import com.amap.api.services.core.HarbinPlaces;
import com.amap.api.services.core.LatLonPoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** One direction of a bus line of the stand-in's Harbin lines; it runs straight from stop to stop. */
public class BusLineItem {
    private final HarbinPlaces.Line line;

    protected BusLineItem(HarbinPlaces.Line line) { this.line = line; }

    public String getBusLineId() { return line.id; }

    /** e.g. "101路(哈尔滨西站--防洪纪念塔站)". */
    public String getBusLineName() { return line.name; }

    public String getBusCompany() { return HarbinPlaces.COMPANY; }

    public List<BusStationItem> getBusStations() {
        List<BusStationItem> list = new ArrayList<BusStationItem>();
        for (HarbinPlaces.Place p : line.stops) list.add(new BusStationItem(p, false));
        return list;
    }

    /** The line's course: its stops in order. */
    public List<LatLonPoint> getDirectionsCoordinates() {
        List<LatLonPoint> list = new ArrayList<LatLonPoint>();
        for (HarbinPlaces.Place p : line.stops) list.add(p.point());
        return list;
    }

    /** Length in metres. */
    public float getDistance() {
        double d = 0;
        for (int i = 1; i < line.stops.size(); i++) d += HarbinPlaces.distance(line.stops.get(i - 1).point(), line.stops.get(i).point());
        return (float) d;
    }

    /** Time of day of the first bus (on 1 Jan 1970, local time). */
    public Date getFirstBusTime() { return time(line.firstBus); }

    public Date getLastBusTime() { return time(line.lastBus); }

    private static Date time(String hhmm) {
        try {
            return new SimpleDateFormat("HH:mm").parse(hhmm);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
