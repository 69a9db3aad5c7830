// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

/** Cycling plans: the app asks for none, so the stand-in makes none. */
public final class RideRouteResult {
    private RideRouteResult() { }
}
