/*
 * Builds map overlays for a driving route: setData stores a DrivePath, and when the OverlayManager
 * base calls getOverlayOptions during addToMap, the path is turned into option objects. Each step
 * gives a node marker at its first point, the last step also gives one at its final point, the
 * whole path gets start and end markers, and all step polylines are joined into one line. The
 * color set through setLineColor is read while these options are built, so setData and
 * setLineColor must come before addToMap for changes to show.
 */
package com.dratatix.heb.zhidabus.ui.view.overlay;

import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BaseOptions;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示驾车路线的overlay
 */
public class DrivingRouteOverlay1 extends OverlayManager {

    /**
     * Route drawn by getOverlayOptions; stays null until setData is called.
     */
    private DrivePath mRouteLine = null;
    /**
     * Line color as an ARGB int; 0 means getOverlayOptions uses its fixed default blue.
     */
    private int color = 0;

    /**
     * 构造函数
     *
     * @param amap 该路线要添加的地图对象
     */
    public DrivingRouteOverlay1(AMap amap) {
        super(amap);
    }

    /**
     * 生成路线的节点、起终点标记和路线折线参数
     *
     * @return null或overlay参数列表
     */
    @Override
    public final List<BaseOptions> getOverlayOptions() {
        // Before setData there is nothing to draw; addToMap treats this null as adding no options.
        if (mRouteLine == null) {
            return null;
        }
        // Options are appended in this order: step nodes, start marker, end marker, then the
        // polyline.
        List<BaseOptions> markerList = new ArrayList<BaseOptions>();
        int size = 0;
        if (mRouteLine.getSteps() != null && mRouteLine.getSteps().size() > 0) {
            for (final DriveStep step : mRouteLine.getSteps()) {
                Bundle b = new Bundle();
                b.putInt("index", mRouteLine.getSteps().indexOf(step));
                if (step.getPolyline() != null && step.getPolyline().size() > 0) {
                    markerList.add(new MarkerOptions()
                            .position(new LatLng(step.getPolyline().get(0).getLatitude(),
                                    step.getPolyline().get(0).getLongitude())).anchor(0.5f, 0.5f)
                            .zIndex(10.f)
                            .icon(BitmapDescriptorFactory.fromAsset("Icon_line_node.png")));
                }
                // Example: with 3 steps, nodes go at the first point of steps 0, 1 and 2, and this
                // branch adds a fourth at the last point of step 2, where the route's arrow ends.
                if (mRouteLine.getSteps().indexOf(step) == mRouteLine.getSteps().size() - 1) { //如果是最后一个节点，在终点箭头位置添加一个节点标识
                    if(step.getPolyline() != null && step.getPolyline().size() > 0) {
                        size = step.getPolyline().size();
                        markerList.add(new MarkerOptions()
                            .position(new LatLng(step.getPolyline().get(size-1).getLatitude(),
                                    step.getPolyline().get(size-1).getLongitude())).anchor(0.5f, 0.5f)
                                .zIndex(10.f)
                                .icon(BitmapDescriptorFactory.fromAsset("Icon_line_node.png")));
                    }
                }
            }
        }

        // getStartMarker returns null here, so the Icon_start.png asset is used unless a subclass
        // overrides it; zIndex 10 keeps markers above the line, which is drawn at zIndex 0.
        if (mRouteLine.getPolyline() != null && mRouteLine.getPolyline().size() > 0) {
            markerList.add(new MarkerOptions()
                    .position(new LatLng(mRouteLine.getPolyline().get(0).getLatitude(),
                            mRouteLine.getPolyline().get(0).getLongitude()))
                    .icon(getStartMarker() != null ? getStartMarker() : BitmapDescriptorFactory
                            .fromAsset("Icon_start.png")).zIndex(10));
        }
        // Index of the path's last point, or -1 for a null or empty polyline so that no end marker
        // is made; with 5 points the end marker goes at index 4.
        size = mRouteLine.getPolyline() != null ? mRouteLine.getPolyline().size() - 1 : -1;
        if(size > -1) {
            markerList.add(new MarkerOptions()
                    .position(new LatLng(mRouteLine.getPolyline().get(size).getLatitude(),
                            mRouteLine.getPolyline().get(size).getLongitude()))
                    .icon(getTerminalMarker() != null ? getTerminalMarker() : BitmapDescriptorFactory
                            .fromAsset("Icon_end.png")).zIndex(10));
        }

        if (mRouteLine.getSteps() != null && mRouteLine.getSteps().size() > 0) {
            int driveStepsSize = mRouteLine.getSteps().size();
            List<LatLng> latLngList = new ArrayList<LatLng>();
            // Steps are concatenated in route order into one point list; a step with a null
            // polyline adds no points but does not stop the loop.
            for (DriveStep driveStep : mRouteLine.getSteps()) {
                if (driveStep.getPolyline() != null) {
                    for (int i = 0; i < driveStep.getPolyline().size(); i++) {
                        latLngList.add(new LatLng(driveStep.getPolyline().get(i).getLatitude(),
                                driveStep.getPolyline().get(i).getLongitude()));
                    }
                }
            }
            List<Integer> colorList = new ArrayList<Integer>();
            boolean useDefaultColor = true;
            if(colorList.size() <= 0){
                useDefaultColor = false;
            }
            // The line is 7 wide, and a getLineColor of 0 falls back to argb(178, 0, 78, 255), a
            // blue with alpha 178 of 255.
            PolylineOptions lineOptions = new PolylineOptions().setCustomTextureIndex(colorList)
                    .width(7).setDottedLine(useDefaultColor)
                    .color(getLineColor() != 0 ? getLineColor() : Color.argb(178, 0, 78, 255))
                    .zIndex(0f);
            lineOptions.setPoints(latLngList);
            if (useDefaultColor) {
                lineOptions.setCustomTextureList(getCustomTextureList());
            }
            markerList.add(lineOptions);
        }
        return markerList;
    }

    /**
     * Only stores the route; nothing on the map changes until addToMap is called again.
     */
    public void setData(DrivePath route) {
        mRouteLine = route;
    }

    /**
     * 获取路线颜色
     * @return 路线颜色，0表示使用默认颜色
     */
    public int getLineColor() {
        return color;
    }

    /**
     * 节点监听的默认实现
     *
     * @param i 节点的index
     * @return true 事件已经处理, false 不处理，由interface回到调用层处理
     */
    public boolean onRouteNodeClick(int i) {
        // Shows the step's instruction text as a short toast; i must be a valid step index, since
        // get(i) is called on it directly.
        if (mRouteLine.getSteps() != null && mRouteLine.getSteps().get(i) != null) {
            ToastUtil.showShort(mRouteLine.getSteps().get(i).getInstruction());
        }
        // Always returns false, so by the contract in the doc comment the calling layer still
        // handles the click.
        return false;
    }

    /**
     * Marker点击回调
     *
     * @param marker 被点击的Marker对象
     * @return true
     */
    @Override
    public final boolean onMarkerClick(final Marker marker) {
        for (final BaseOverlay mMarker : mOverlayList) {
        }
        // Every marker click is reported as handled by returning true.
        return true;
    }

    /**
     * 获取自定义绘制的路段插值组的列表。
     *
     * @return 自定义绘制路段插值组的列表BitmapDescriptor
     */
    public List<BitmapDescriptor> getCustomTextureList() {
        // Loads five textures from the app assets into a new list on each call.
        ArrayList<BitmapDescriptor> texturelist = new ArrayList<BitmapDescriptor>();
        texturelist.add(BitmapDescriptorFactory.fromAsset("Icon_road_blue_arrow.png"));
        texturelist.add(BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png"));
        texturelist.add(BitmapDescriptorFactory.fromAsset("Icon_road_yellow_arrow.png"));
        texturelist.add(BitmapDescriptorFactory.fromAsset("Icon_road_red_arrow.png"));
        texturelist.add(BitmapDescriptorFactory.fromAsset("Icon_road_nofocus.png"));
        return texturelist;
    }

    /**
     * Start icon hook for subclasses; the null returned here makes getOverlayOptions use the
     * Icon_start.png asset.
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * End icon hook for subclasses; the null returned here makes getOverlayOptions use the
     * Icon_end.png asset.
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
    /**
     * 设置路线颜色 0颜色将使用默认方式添加
     *
     * @param color
     */
    public void setLineColor(int color) {
        // Takes effect the next time getOverlayOptions runs, that is, on the next addToMap.
        this.color = color;
    }

}
