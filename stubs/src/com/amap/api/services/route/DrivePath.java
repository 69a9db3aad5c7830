// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** A drive straight through the given points at 10 m/s. */
public final class DrivePath extends Path {
    private List<DriveStep> steps = new ArrayList<DriveStep>();
    private List<LatLonPoint> polyline;

    public DrivePath() { }

    DrivePath(List<LatLonPoint> points) {
        super(length(points), length(points) / DRIVE_SPEED);
        for (int i = 1; i < points.size(); i++) steps.add(new DriveStep(points.get(i - 1), points.get(i), i == points.size() - 1));
        polyline = points;
    }

    public List<DriveStep> getSteps() { return steps; }

    public void setSteps(List<DriveStep> steps) { this.steps = steps; }

    /** The whole way, start to end. */
    public List<LatLonPoint> getPolyline() { return polyline; }

    public void setPolyline(List<LatLonPoint> polyline) { this.polyline = polyline; }

    static double length(List<LatLonPoint> points) {
        double d = 0;
        for (int i = 1; i < points.size(); i++) d += metres(points.get(i - 1), points.get(i));
        return d;
    }
}
