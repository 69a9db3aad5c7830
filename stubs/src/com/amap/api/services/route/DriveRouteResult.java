// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** The drive plans found, best first, with the query's start and end. */
public final class DriveRouteResult {
    private final List<DrivePath> paths;
    private final LatLonPoint start, target;

    DriveRouteResult(List<DrivePath> paths, LatLonPoint start, LatLonPoint target) {
        this.paths = paths;
        this.start = start;
        this.target = target;
    }

    public List<DrivePath> getPaths() { return paths; }

    public LatLonPoint getStartPos() { return start; }

    public LatLonPoint getTargetPos() { return target; }
}
