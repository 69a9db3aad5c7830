// Stand-in for the AMap search SDK (not runnable here: the vendor route planning needs AMap's servers).
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.HarbinPlaces;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Plans routes from the two points given, along straight lines: walks at 1.2 m/s, drives at
 * 10 m/s through the waypoints, and bus plans on the stand-in's Harbin lines (walk to a stop,
 * ride at 5.5 m/s plus 30 s a stop, walk on): per line direction the quickest pair of stops, kept
 * when quicker than walking all the way, quickest first, at most 5. Answers come on the main looper.
 */
public final class RouteSearch {
    public static final int BUS_DEFAULT = 0;
    public static final int DRIVING_SINGLE_DEFAULT = 0;
    public static final int DrivingDefault = 0;
    private static final int STOP_SECONDS = 30, MAX_BUS_PLANS = 5;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static final class FromAndTo {
        final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static final class BusRouteQuery {
        final FromAndTo fromAndTo;

        /** mode, city, nightFlag: one way of planning here, over Harbin's lines. */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) { this.fromAndTo = fromAndTo; }
    }

    public static final class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedBy;

        /** mode, avoidPolygons, avoidRoad: the stand-in drives straight, so nothing is avoided. */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedBy = passedBy;
        }
    }

    public static final class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) { this.fromAndTo = fromAndTo; }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) throws AMapException {
        if (context == null) throw new AMapException("context is null");
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) { this.listener = listener; }

    public void calculateWalkRouteAsyn(final WalkRouteQuery q) {
        // Plans are computed on the device and posted to the main looper, where the real SDK sends
        // each query to AMap's servers.
        HarbinPlaces.post(new Runnable() {
            @Override public void run() {
                if (listener == null) return;
                List<WalkPath> paths = new ArrayList<WalkPath>();
                paths.add(new WalkPath(q.fromAndTo.from, q.fromAndTo.to));
                // The code is always success here, while the real SDK passes an error code when a
                // search fails.
                listener.onWalkRouteSearched(new WalkRouteResult(paths), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery q) {
        HarbinPlaces.post(new Runnable() {
            @Override public void run() {
                if (listener == null) return;
                List<LatLonPoint> points = new ArrayList<LatLonPoint>();
                points.add(q.fromAndTo.from);
                if (q.passedBy != null) points.addAll(q.passedBy);
                points.add(q.fromAndTo.to);
                List<DrivePath> paths = new ArrayList<DrivePath>();
                paths.add(new DrivePath(points));
                listener.onDriveRouteSearched(new DriveRouteResult(paths, q.fromAndTo.from, q.fromAndTo.to), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void calculateBusRouteAsyn(final BusRouteQuery q) {
        HarbinPlaces.post(new Runnable() {
            @Override public void run() {
                // Each bus plan here has just two steps, a walk and a ride and then a final walk,
                // with no railway legs; the real SDK's plans can chain several rides.
                if (listener != null) listener.onBusRouteSearched(new BusRouteResult(busPlans(q.fromAndTo.from, q.fromAndTo.to)), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static List<BusPath> busPlans(LatLonPoint from, LatLonPoint to) {
        double walkAll = Path.metres(from, to) / Path.WALK_SPEED;
        List<BusPath> plans = new ArrayList<BusPath>();
        for (HarbinPlaces.Line line : HarbinPlaces.LINES) {
            BusPath best = null;
            for (int on = 0; on < line.stops.size(); on++) {
                for (int off = on + 1; off < line.stops.size(); off++) {
                    RouteBusLineItem bus = new RouteBusLineItem(line, on, off);
                    RouteBusWalkItem first = new RouteBusWalkItem(from, line.stops.get(on).point());
                    RouteBusWalkItem last = new RouteBusWalkItem(line.stops.get(off).point(), to);
                    double ride = DrivePath.length(bus.getPolyline());
                    double time = first.getDuration() + ride / Path.BUS_SPEED + STOP_SECONDS * (off - on) + last.getDuration();
                    if (time < walkAll && (best == null || time < best.getDuration())) {
                        best = new BusPath(first.getDistance() + ride + last.getDistance(), time, line.fare,
                                Arrays.asList(new BusStep(first, bus), new BusStep(last, null)));
                    }
                }
            }
            if (best != null) plans.add(best);
        }
        Collections.sort(plans, new Comparator<BusPath>() {
            @Override public int compare(BusPath a, BusPath b) { return Long.compare(a.getDuration(), b.getDuration()); }
        });
        return new ArrayList<BusPath>(plans.subList(0, Math.min(MAX_BUS_PLANS, plans.size())));
    }
}
