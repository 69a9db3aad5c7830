// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

import java.util.List;

/** The bus plans found, best first. */
public final class BusRouteResult {
    private final List<BusPath> paths;

    BusRouteResult(List<BusPath> paths) { this.paths = paths; }

    public List<BusPath> getPaths() { return paths; }
}
