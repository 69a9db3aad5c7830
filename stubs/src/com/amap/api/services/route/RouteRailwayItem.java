// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

/** A train or metro ride of a bus step: the stand-in's plans use buses only, so there is none. */
public final class RouteRailwayItem {
    private RouteRailwayItem() { }
}
