package com.dratatix.heb.zhidabus.ui.view.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BaseOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交换乘路线图层. Each step draws its walk as a green line and its first bus line as a blue
 * line, with markers at the boarding station (titled with the line name) and at the alighting
 * station. Gaps between consecutive parts, and from the start and to the end, are closed with
 * walking lines so the whole trip reads as one path.
 */
public class BusRouteOverlay extends RouteOverlay {

    private final BusPath busPath;

    public BusRouteOverlay(Context context, AMap amap, BusPath path, LatLng start, LatLng end) {
        super(context, amap, start, end);
        busPath = path;
    }

    @Override
    public List<BaseOptions> getOverlayOptions() {
        List<BaseOptions> options = new ArrayList<BaseOptions>();
        if (busPath == null) {
            return options;
        }
        LatLng last = startPoint;
        for (BusStep step : busPath.getSteps()) {
            if (step.getWalk() != null && step.getWalk().getSteps() != null) {
                List<LatLng> walk = new ArrayList<LatLng>();
                addPoint(walk, last);
                for (WalkStep walkStep : step.getWalk().getSteps()) {
                    walk.addAll(toLatLngs(walkStep.getPolyline()));
                }
                addIfNotNull(options, line(walk, WALK_COLOR, false));
                last = walk.isEmpty() ? last : walk.get(walk.size() - 1);
            }
            if (step.getBusLines() != null && !step.getBusLines().isEmpty()) {
                RouteBusLineItem busLine = step.getBusLines().get(0);
                List<LatLng> ride = toLatLngs(busLine.getPolyline());
                if (!ride.isEmpty()) {
                    List<LatLng> gap = new ArrayList<LatLng>();
                    addPoint(gap, last);
                    addPoint(gap, ride.get(0));
                    addIfNotNull(options, line(gap, WALK_COLOR, true));
                    addIfNotNull(options, line(ride, BUS_COLOR, false));
                    last = ride.get(ride.size() - 1);
                }
                BusStationItem on = busLine.getDepartureBusStation();
                BusStationItem off = busLine.getArrivalBusStation();
                options.add(marker(on.getLatLonPoint(), busLine.getBusLineName() + " " + on.getBusStationName() + "上车", "Icon_bus_station.png"));
                options.add(marker(off.getLatLonPoint(), off.getBusStationName() + "下车", "Icon_bus_station.png"));
            }
        }
        List<LatLng> tail = new ArrayList<LatLng>();
        addPoint(tail, last);
        addPoint(tail, endPoint);
        addIfNotNull(options, line(tail, WALK_COLOR, true));
        addStartAndEnd(options);
        return options;
    }

    /** Adds p unless it is null or repeats the list's last point. */
    private static void addPoint(List<LatLng> points, LatLng p) {
        if (p != null && (points.isEmpty() || !same(points.get(points.size() - 1), p))) {
            points.add(p);
        }
    }

    private static boolean same(LatLng a, LatLng b) {
        return a.latitude == b.latitude && a.longitude == b.longitude;
    }
}
