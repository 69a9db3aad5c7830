// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

import java.util.List;

/** The walk plans found, best first. */
public final class WalkRouteResult {
    private final List<WalkPath> paths;

    WalkRouteResult(List<WalkPath> paths) { this.paths = paths; }

    public List<WalkPath> getPaths() { return paths; }
}
