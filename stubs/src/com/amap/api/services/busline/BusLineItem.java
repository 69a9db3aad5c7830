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
    private String busLineId, busLineName;
    private List<BusStationItem> busStations = new ArrayList<BusStationItem>();
    private List<LatLonPoint> directionsCoordinates = new ArrayList<LatLonPoint>();
    private float distance;
    private Date firstBusTime, lastBusTime;

    public BusLineItem() { }

    protected BusLineItem(HarbinPlaces.Line line) {
        busLineId = line.id;
        busLineName = line.name;
        for (HarbinPlaces.Place p : line.stops) busStations.add(new BusStationItem(p, false));
        for (HarbinPlaces.Place p : line.stops) directionsCoordinates.add(p.point());
        for (int i = 1; i < line.stops.size(); i++) distance += HarbinPlaces.distance(line.stops.get(i - 1).point(), line.stops.get(i).point());
        firstBusTime = time(line.firstBus);
        lastBusTime = time(line.lastBus);
    }

    public String getBusLineId() { return busLineId; }

    public void setBusLineId(String busLineId) { this.busLineId = busLineId; }

    /** e.g. "101路(哈尔滨西站--防洪纪念塔站)". */
    public String getBusLineName() { return busLineName; }

    public void setBusLineName(String busLineName) { this.busLineName = busLineName; }

    public String getBusCompany() { return HarbinPlaces.COMPANY; }

    public List<BusStationItem> getBusStations() { return busStations; }

    public void setBusStations(List<BusStationItem> busStations) { this.busStations = busStations; }

    /** The line's course: its stops in order. */
    public List<LatLonPoint> getDirectionsCoordinates() { return directionsCoordinates; }

    public void setDirectionsCoordinates(List<LatLonPoint> directionsCoordinates) { this.directionsCoordinates = directionsCoordinates; }

    /** Length in metres. */
    public float getDistance() { return distance; }

    public void setDistance(float distance) { this.distance = distance; }

    /** Time of day of the first bus (on 1 Jan 1970, local time). */
    public Date getFirstBusTime() { return firstBusTime; }

    public void setFirstBusTime(Date firstBusTime) { this.firstBusTime = firstBusTime; }

    public Date getLastBusTime() { return lastBusTime; }

    public void setLastBusTime(Date lastBusTime) { this.lastBusTime = lastBusTime; }

    private static Date time(String hhmm) {
        try {
            return new SimpleDateFormat("HH:mm").parse(hhmm);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}
