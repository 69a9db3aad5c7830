// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

/** A walk straight from one point to another at 1.2 m/s. */
public class WalkPath extends Path {
    private List<WalkStep> steps;

    public WalkPath() { }

    WalkPath(LatLonPoint from, LatLonPoint to) {
        super(metres(from, to), metres(from, to) / WALK_SPEED);
        steps = Collections.singletonList(new WalkStep(from, to));
    }

    public List<WalkStep> getSteps() { return steps; }

    public void setSteps(List<WalkStep> steps) { this.steps = steps; }
}
