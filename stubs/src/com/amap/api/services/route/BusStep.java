// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

import java.util.Collections;
import java.util.List;

/** A walk, then (except in the last step) a bus ride. */
public final class BusStep {
    private RouteBusWalkItem walk;
    private List<RouteBusLineItem> busLines;

    public BusStep() { }

    BusStep(RouteBusWalkItem walk, RouteBusLineItem bus) {
        this.walk = walk;
        busLines = bus == null ? Collections.<RouteBusLineItem>emptyList() : Collections.singletonList(bus);
    }

    public RouteBusWalkItem getWalk() { return walk; }

    public void setWalk(RouteBusWalkItem walk) { this.walk = walk; }

    public List<RouteBusLineItem> getBusLines() { return busLines; }

    public void setBusLines(List<RouteBusLineItem> busLines) { this.busLines = busLines; }

    /** Trains and metro: none in the stand-in's plans. */
    public RouteRailwayItem getRailway() { return null; }
}
