package com.dratatix.heb.zhidabus.ui.view.overlay;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the bus, driving and walking route overlays: start and end markers, step
 * markers that show their text when tapped, and polylines built from route points.
 */
abstract class RouteOverlay extends OverlayManager {

    static final int WALK_COLOR = Color.argb(200, 6, 186, 112);
    static final int BUS_COLOR = Color.argb(200, 0, 78, 255);
    static final int DRIVE_COLOR = Color.argb(178, 0, 78, 255);

    final Context mContext;
    final LatLng startPoint, endPoint;

    RouteOverlay(Context context, AMap amap, LatLng start, LatLng end) {
        super(amap);
        mContext = context;
        startPoint = start;
        endPoint = end;
    }

    /** Adds the start and end markers (each only when its point is known). */
    void addStartAndEnd(List<BaseOptions> options) {
        if (startPoint != null) {
            options.add(marker(startPoint, "起点", "Icon_start.png"));
        }
        if (endPoint != null) {
            options.add(marker(endPoint, "终点", "Icon_end.png"));
        }
    }

    static MarkerOptions marker(LatLng position, String title, String asset) {
        return new MarkerOptions().position(position).title(title).anchor(0.5f, 0.5f).zIndex(10)
                .icon(BitmapDescriptorFactory.fromAsset(asset));
    }

    static MarkerOptions marker(LatLonPoint point, String title, String asset) {
        return marker(new LatLng(point.getLatitude(), point.getLongitude()), title, asset);
    }

    /** A line through the given points, or null when there are fewer than two. */
    static PolylineOptions line(List<LatLng> points, int color, boolean dotted) {
        if (points == null || points.size() < 2) {
            return null;
        }
        PolylineOptions options = new PolylineOptions().width(12).color(color).setDottedLine(dotted).zIndex(0);
        options.setPoints(points);
        return options;
    }

    static List<LatLng> toLatLngs(List<LatLonPoint> points) {
        List<LatLng> list = new ArrayList<LatLng>();
        if (points != null) {
            for (LatLonPoint p : points) {
                list.add(new LatLng(p.getLatitude(), p.getLongitude()));
            }
        }
        return list;
    }

    static void addIfNotNull(List<BaseOptions> options, BaseOptions option) {
        if (option != null) {
            options.add(option);
        }
    }

    /** A tap on one of this route's markers shows its title; other markers are left to the map. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mOverlayList.contains(marker)) {
            marker.showInfoWindow();
            return true;
        }
        return false;
    }
}
