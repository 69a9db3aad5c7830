/*
 * Turns a WalkPath into map options: start and end markers, a node marker with each step's
 * instruction, and one walking-coloured line. The line runs from the start through all step points
 * to the end.
 */
package com.dratatix.heb.zhidabus.ui.view.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BaseOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线图层: start and end markers, a node marker with each step's instruction, and one walking
 * line from the start through every step to the end.
 */
public class WalkRouteOverlay extends RouteOverlay {

    private final WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLng start, LatLng end) {
        super(context, amap, start, end);
        walkPath = path;
    }

    @Override
    public List<BaseOptions> getOverlayOptions() {
        List<BaseOptions> options = new ArrayList<BaseOptions>();
        // With no path, nothing is drawn, not even the start and end markers.
        if (walkPath == null) {
            return options;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        if (startPoint != null) {
            points.add(startPoint);
        }
        for (WalkStep step : walkPath.getSteps()) {
            List<LatLng> stepPoints = toLatLngs(step.getPolyline());
            // Steps without polyline points get no marker and add no points.
            if (!stepPoints.isEmpty()) {
                options.add(marker(stepPoints.get(0), step.getInstruction(), "Icon_line_node.png"));
                points.addAll(stepPoints);
            }
        }
        if (endPoint != null) {
            points.add(endPoint);
        }
        // Skipped when fewer than two points were gathered. For example, an empty path with only
        // an end point known draws no line.
        addIfNotNull(options, line(points, WALK_COLOR, false));
        addStartAndEnd(options);
        return options;
    }
}
