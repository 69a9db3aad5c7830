// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

import java.util.List;

/** A bus plan: walk to a stop, ride, walk on. */
public final class BusPath extends Path {
    private List<BusStep> steps;
    private float cost;

    public BusPath() { }

    BusPath(double distance, double duration, float cost, List<BusStep> steps) {
        super(distance, duration);
        this.cost = cost;
        this.steps = steps;
    }

    /** The fare in yuan. */
    public float getCost() { return cost; }

    public List<BusStep> getSteps() { return steps; }

    public void setSteps(List<BusStep> steps) { this.steps = steps; }
}
