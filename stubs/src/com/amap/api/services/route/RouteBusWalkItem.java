// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** The walk of a bus step: to its bus stop, or from the last stop to the destination. */
public final class RouteBusWalkItem extends WalkPath {
    private LatLonPoint origin, destination;

    public RouteBusWalkItem() { }

    RouteBusWalkItem(LatLonPoint origin, LatLonPoint destination) {
        super(origin, destination);
        this.origin = origin;
        this.destination = destination;
    }

    public LatLonPoint getOrigin() { return origin; }

    public void setOrigin(LatLonPoint origin) { this.origin = origin; }

    public LatLonPoint getDestination() { return destination; }

    public void setDestination(LatLonPoint destination) { this.destination = destination; }
}
