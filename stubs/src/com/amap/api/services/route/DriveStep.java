// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

/** One straight stretch of a drive, to a waypoint or the destination. */
public final class DriveStep {
    private String instruction;
    private List<LatLonPoint> polyline;

    public DriveStep() { }

    DriveStep(LatLonPoint from, LatLonPoint to, boolean last) {
        instruction = "向" + Path.heading(from, to) + "行驶" + Math.round(Path.metres(from, to)) + "米" + (last ? "到达终点" : "到达途经点");
        polyline = Arrays.asList(from, to);
    }

    public String getInstruction() { return instruction; }

    public void setInstruction(String instruction) { this.instruction = instruction; }

    public List<LatLonPoint> getPolyline() { return polyline; }

    public void setPolyline(List<LatLonPoint> polyline) { this.polyline = polyline; }
}
