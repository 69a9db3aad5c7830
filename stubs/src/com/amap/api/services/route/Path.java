// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

import com.amap.api.services.core.HarbinPlaces;
import com.amap.api.services.core.LatLonPoint;

/** A planned way: its length in metres and its time in seconds. */
public class Path {
    static final double WALK_SPEED = 1.2, DRIVE_SPEED = 10, BUS_SPEED = 5.5;
    private static final String[] HEADINGS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    private float distance;
    private long duration;

    public Path() { }

    Path(double distance, double duration) {
        this.distance = (float) distance;
        this.duration = Math.round(duration);
    }

    public float getDistance() { return distance; }

    public void setDistance(float distance) { this.distance = distance; }

    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }

    /** The compass direction from a to b, e.g. "东北". */
    static String heading(LatLonPoint a, LatLonPoint b) {
        double dx = (b.getLongitude() - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
        double deg = Math.toDegrees(Math.atan2(dx, b.getLatitude() - a.getLatitude()));
        return HEADINGS[(int) Math.round((deg + 360) % 360 / 45) % 8];
    }

    static double metres(LatLonPoint a, LatLonPoint b) { return HarbinPlaces.distance(a, b); }
}
