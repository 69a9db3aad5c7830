/*
 * Turns a DrivePath into map options: start and end markers, one node marker per step, and a
 * single driving-coloured line. The line runs from the start through every step's points to the
 * end.
 */
package com.dratatix.heb.zhidabus.ui.view.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BaseOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层: start and end markers, a node marker at the start of each step carrying its
 * instruction, and one line from the start through every step to the end.
 */
public class DrivingRouteOverlay extends RouteOverlay {

    private final DrivePath drivePath;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLng start, LatLng end) {
        super(context, amap, start, end);
        drivePath = path;
    }

    @Override
    public List<BaseOptions> getOverlayOptions() {
        List<BaseOptions> options = new ArrayList<BaseOptions>();
        if (drivePath == null) {
            return options;
        }
        // Points are collected in order: start, each step's polyline, then end.
        List<LatLng> points = new ArrayList<LatLng>();
        if (startPoint != null) {
            points.add(startPoint);
        }
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLng> stepPoints = toLatLngs(step.getPolyline());
            // A step with no polyline points adds neither a marker nor points. Its instruction is
            // then not shown.
            if (!stepPoints.isEmpty()) {
                options.add(marker(stepPoints.get(0), step.getInstruction(), "Icon_line_node.png"));
                points.addAll(stepPoints);
            }
        }
        if (endPoint != null) {
            points.add(endPoint);
        }
        // line returns null under two points. For example, with no step points and only a start
        // known there is one point, so no line is drawn.
        addIfNotNull(options, line(points, DRIVE_COLOR, false));
        // Start and end markers are added last, after the node markers and the line.
        addStartAndEnd(options);
        return options;
    }
}
