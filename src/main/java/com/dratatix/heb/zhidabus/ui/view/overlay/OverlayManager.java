/*
 * Base for route overlays: a subclass supplies option objects through getOverlayOptions, addToMap
 * turns marker and polyline options into live overlays on the AMap and records them, removeFromMap
 * takes the recorded overlays off again, and zoomToSpan fits the camera to the recorded markers.
 * Both lists are owned here and cleared together, so zoomToSpan only moves the camera after
 * addToMap has run.
 */
package com.dratatix.heb.zhidabus.ui.view.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BaseOptions;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于管理overlay的基类
 */

public abstract class OverlayManager implements AMap.OnMarkerClickListener {

    /**
     * Package-visible so subclasses share the map; a null map makes addToMap, removeFromMap and
     * zoomToSpan return at once.
     */
    AMap mAMap = null;
    private List<BaseOptions> mOverlayOptionList = null;
    /**
     * Overlays actually added to the map, kept so they can be removed later; also read by
     * subclasses.
     */
    List<BaseOverlay> mOverlayList = null;

    /**
     * 构造函数
     *
     * @param amap amap对象
     */
    public OverlayManager(AMap amap) {
        mAMap = amap;
        if (mOverlayOptionList == null) {
            mOverlayOptionList = new ArrayList<BaseOptions>();
        }

        if (mOverlayList == null) {
            mOverlayList = new ArrayList<BaseOverlay>();
        }
    }

    /**
     * 覆写此方法以设置overlay参数
     *
     * @return Overlay的参数选项
     */
    public abstract List<BaseOptions> getOverlayOptions();

    /**
     * 将所有Overlay 添加到地图上
     */
    public final void addToMap() {
        if (mAMap == null) {
            return;
        }
        // Clearing first makes repeated addToMap calls replace the previous overlays instead of
        // stacking duplicates.
        removeFromMap();
        List<BaseOptions> overlayOptions = getOverlayOptions();
        if (overlayOptions != null) {
            mOverlayOptionList.addAll(overlayOptions);
        }
        // Only MarkerOptions and PolylineOptions are handled; any other option type is skipped.
        for (final BaseOptions option : mOverlayOptionList) {
            if (option instanceof MarkerOptions) {
                mOverlayList.add(mAMap.addMarker((MarkerOptions) option));
            }else if(option instanceof PolylineOptions){
                mOverlayList.add(mAMap.addPolyline((PolylineOptions)option));
            }
        }
    }

    /**
     * 将所有Overlay 从 地图上消除
     */
    @SuppressWarnings("unchecked")
    public final void removeFromMap() {
        if (mAMap == null) {
            return;
        }
        for (BaseOverlay marker : mOverlayList) {
            marker.remove();
        }
        mOverlayOptionList.clear();
        mOverlayList.clear();
    }

    /**
     * 将地图缩放至overlay状态
     */
    public void zoomToSpan() {
        if (mAMap == null) {
            return;
        }
        // Only Marker positions go into the bounds, so polyline points do not widen them, and 50
        // is the padding around the fitted area; with no overlays the camera stays put.
        if (mOverlayList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (BaseOverlay overlay : mOverlayList) {
                if (overlay instanceof Marker) {
                    builder.include(((Marker) overlay).getPosition());
                }
            }
            mAMap.animateCamera(CameraUpdateFactory
                    .newLatLngBounds(builder.build(), 50));
        }

    }

}
