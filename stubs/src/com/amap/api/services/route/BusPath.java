// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

import java.util.List;

/** A bus plan: walk to a stop, ride, walk on. */
public final class BusPath extends Path {
    private List<BusStep> steps;

    public BusPath() { }

    BusPath(double distance, double duration, List<BusStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<BusStep> getSteps() { return steps; }

    public void setSteps(List<BusStep> steps) { this.steps = steps; }
}
