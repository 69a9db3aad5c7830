package com.xw.vehicle.mgr.ext.amap.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BaseOptions;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.dratatix.heb.zhidabus.ui.view.overlay.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a planned drive: its line, a start and an end marker, and a marker on each through point.
 * addToMap, removeFromMap and zoomToSpan come from OverlayManager.
 */
public class DrivingRouteOverlay extends OverlayManager {

    private final DrivePath drivePath;
    private final LatLonPoint startPoint;
    private final LatLonPoint endPoint;
    private final List<LatLonPoint> throughPoints;

    /**
     * @param context       the screen showing the map (the markers need nothing from it)
     * @param throughPoints the waypoints the drive passes, may be null
     */
    public DrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint startPoint,
                               LatLonPoint endPoint, List<LatLonPoint> throughPoints) {
        super(amap);
        this.drivePath = drivePath;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.throughPoints = throughPoints;
    }

    @Override
    public List<BaseOptions> getOverlayOptions() {
        List<BaseOptions> options = new ArrayList<BaseOptions>();
        if (drivePath != null) {
            // The line follows the steps in order; a point shared by two steps is taken once.
            List<LatLng> points = new ArrayList<LatLng>();
            if (drivePath.getSteps() != null) {
                for (DriveStep step : drivePath.getSteps()) {
                    if (step.getPolyline() == null) continue;
                    for (LatLonPoint p : step.getPolyline()) {
                        LatLng latLng = toLatLng(p);
                        if (points.isEmpty() || !points.get(points.size() - 1).equals(latLng)) points.add(latLng);
                    }
                }
            }
            if (points.size() > 1) {
                PolylineOptions line = new PolylineOptions().color(Color.argb(178, 0, 78, 255)).width(12).zIndex(0f);
                line.setPoints(points);
                options.add(line);
            }
        }
        if (throughPoints != null) {
            for (LatLonPoint p : throughPoints) {
                if (p != null) options.add(marker(p, "途经点", "Icon_line_node.png").anchor(0.5f, 0.5f));
            }
        }
        if (startPoint != null) options.add(marker(startPoint, "起点", "Icon_start.png"));
        if (endPoint != null) options.add(marker(endPoint, "终点", "Icon_end.png"));
        return options;
    }

    /**
     * Marker taps are left to the map, which shows the marker's title.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    private static MarkerOptions marker(LatLonPoint p, String title, String asset) {
        return new MarkerOptions().position(toLatLng(p)).title(title).zIndex(10)
                .icon(BitmapDescriptorFactory.fromAsset(asset));
    }

    private static LatLng toLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }
}
