// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

/** One straight stretch of a walk. */
public final class WalkStep {
    private String instruction;
    private List<LatLonPoint> polyline;

    public WalkStep() { }

    WalkStep(LatLonPoint from, LatLonPoint to) {
        instruction = "向" + Path.heading(from, to) + "步行" + Math.round(Path.metres(from, to)) + "米";
        polyline = Arrays.asList(from, to);
    }

    public String getInstruction() { return instruction; }

    public void setInstruction(String instruction) { this.instruction = instruction; }

    public List<LatLonPoint> getPolyline() { return polyline; }

    public void setPolyline(List<LatLonPoint> polyline) { this.polyline = polyline; }
}
