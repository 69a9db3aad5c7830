/*
 * Shows one transit, driving or walking route on an AMap map, with controls for zoom, map type,
 * traffic and jumping to the stored location. The route lists and their start and end points come
 * from the DataMemoryInstance singleton. The fields type and lineIndex pick the list and the
 * entry, so they must be set before onCreate runs afterViews. afterViews opens a progress dialog,
 * sets up the map in initMap, then draws the overlay, which also collects the route's polyline
 * points into latLngs. onMapLoaded closes the dialog and fits the camera to those points, while
 * the buttons, seek bar and camera callbacks all move the same zoom and keep the seek bar in step.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.WalkStep;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.ui.view.overlay.BusRouteOverlay;
import com.dratatix.heb.zhidabus.ui.view.overlay.DrivingRouteOverlay;
import com.dratatix.heb.zhidabus.ui.view.overlay.WalkRouteOverlay;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 高德地图api使用
 */
public class MapActivity extends BaseActivity implements AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {

    Prefs_ prefs;
    MapView mapView;
    Button cancelBtn;
    Button zoomInBtn;
    Button zoomOutBtn;
    Button clearBtn;
    ImageButton typeBtn;
    VerticalSeekBar verticalSeekbar;
    ImageButton trafficBtn;

    String type;
    int lineIndex;

    private AMap mAMap;
    private LatLng mCurrentLocation;
    private float mZoomLevel;             //用户滑动地图的实时缩放级别
    private float minZoomLevel, maxZoomLevel;
    /**
     * True while the normal vector map is showing; typeBtn flips it on each tap.
     */
    boolean isNormal=true;
    private boolean isTrafficEnabled = false;
    /**
     * Filled by the add*RouteOverlay methods during afterViews and read by onMapLoaded to build
     * the camera bounds; it is only ever appended to.
     */
    private List<LatLng> latLngs = new ArrayList<LatLng>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_map);
        afterViews(savedInstanceState);
    }

    /**
     * The button shows the icon of the mode the next tap switches to, so in normal mode it shows
     * the satellite icon.
     */
    void typeBtn() {
        isNormal = !isNormal;
        if (isNormal) {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_satellite);
            mAMap.setMapType(AMap.MAP_TYPE_NORMAL);// 矢量地图模式
        } else {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_normal);
            mAMap.setMapType(AMap.MAP_TYPE_SATELLITE);// 卫星地图模式
        }
    }

    /**
     * Compares against maxZoomLevel, which is read in initMap, so it relies on initMap having run.
     */
    void zoomInBtn() {
        // Zoom-in is refused only once the current zoom has reached max.
        if (mAMap.getCameraPosition().zoom >= maxZoomLevel) {
            ToastUtil.showShort("已放大至最高级别");
        } else {
            mAMap.animateCamera(CameraUpdateFactory.zoomIn());
        }
    }

    void zoomOutBtn() {
        // Zoom-out is refused only once the current zoom has reached min.
        if (mAMap.getCameraPosition().zoom <= minZoomLevel) {
            ToastUtil.showShort("已缩小至最低级别");
        } else {
            mAMap.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }

    /**
     * Needs prefs and the view fields to be set already. The title and right button text sizes
     * follow the stored text size preference. The dialog opened here stays up until onMapLoaded,
     * and initMap must run before addOverlay because the overlays draw on mAMap.
     */
    void afterViews(Bundle savedInstanceState) {
        setTitleText(R.string.map);

        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);

        startProgressDialog("正在加载...");
        initMap(savedInstanceState);
        addOverlay();
    }

    /**
     * Any other type, including null, draws nothing and leaves latLngs empty.
     */
    void addOverlay() {
        if ("transit".equals(type)) {
            addTransitRouteOverlay();
        } else if ("drive".equals(type)) {
            addDrivingRouteOverlay();
        } else if ("walk".equals(type)) {
            addWalkingRouteOverlay();
        }
    }

    /**
     * Draws and zooms to the bus route at lineIndex, then copies each step's bus line polyline
     * into latLngs in step order.
     */
    void addTransitRouteOverlay() {
        BusRouteOverlay busRouteOverlay = new BusRouteOverlay(this
                , mAMap
                , DataMemoryInstance.getInstance().transitRouteLines.get(lineIndex)
                , DataMemoryInstance.getInstance().startLatLan
                , DataMemoryInstance.getInstance().endLatLan);
        busRouteOverlay.addToMap();
        busRouteOverlay.zoomToSpan();

        for (BusStep busStep : DataMemoryInstance.getInstance().transitRouteLines.get(lineIndex).getSteps()) {
            // Steps whose bus line list is null or empty add no points.
            if (null != busStep.getBusLines()
                    && busStep.getBusLines().size() > 0) {
                // Only the element at index 0 of getBusLines contributes points.
                List<LatLonPoint> pathLatLonPoints = busStep.getBusLines().get(0).getPolyline();
                for (int i = 0; i < pathLatLonPoints.size(); i++) {
                    latLngs.add(new LatLng(pathLatLonPoints.get(i).getLatitude(), pathLatLonPoints.get(i).getLongitude()));
                }
            }
        }
    }

    void addDrivingRouteOverlay() {
        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this
                , mAMap
                , DataMemoryInstance.getInstance().driveRouteLines.get(lineIndex)
                , DataMemoryInstance.getInstance().startLatLan
                , DataMemoryInstance.getInstance().endLatLan);
        // initMap has already run, so for driving routes this replaces the activity as the marker
        // click listener and marker taps go to the overlay.
        mAMap.setOnMarkerClickListener(drivingRouteOverlay);
        drivingRouteOverlay.addToMap();
        drivingRouteOverlay.zoomToSpan();
        // Steps with a null or empty polyline are skipped; a step with three points adds three
        // LatLng entries, in order.
        for (DriveStep step : DataMemoryInstance.getInstance().driveRouteLines.get(lineIndex).getSteps()) {
            List<LatLonPoint> pathLatLonPoints = step.getPolyline();
            if (null != pathLatLonPoints && pathLatLonPoints.size() > 0) {
                for (int i = 0; i < pathLatLonPoints.size(); i++) {
                    latLngs.add(new LatLng(pathLatLonPoints.get(i).getLatitude(), pathLatLonPoints.get(i).getLongitude()));
                }
            }
        }
    }

    /**
     * Same pattern as the driving case, but the activity stays the marker click listener.
     */
    void addWalkingRouteOverlay() {
        WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this
                , mAMap
                , DataMemoryInstance.getInstance().walkRouteLines.get(lineIndex)
                , DataMemoryInstance.getInstance().startLatLan
                , DataMemoryInstance.getInstance().endLatLan);
        walkRouteOverlay.addToMap();
        walkRouteOverlay.zoomToSpan();
        for (WalkStep step : DataMemoryInstance.getInstance().walkRouteLines.get(lineIndex).getSteps()) {
            List<LatLonPoint> pathLatLonPoints = step.getPolyline();
            if (null != pathLatLonPoints && pathLatLonPoints.size() > 0) {
                for (int i = 0; i < pathLatLonPoints.size(); i++) {
                    latLngs.add(new LatLng(pathLatLonPoints.get(i).getLatitude(), pathLatLonPoints.get(i).getLongitude()));
                }
            }
        }
    }

    /**
     * mapView.onCreate must get the saved state before getMap is called. The built-in zoom and
     * scale controls are hidden, and this screen's own buttons and seek bar take their place.
     */
    void initMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        mAMap = mapView.getMap();
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(false);

        // These limits are kept for the zoom buttons and the seek bar range.
        minZoomLevel = mAMap.getMinZoomLevel();
        maxZoomLevel = mAMap.getMaxZoomLevel();
        mZoomLevel = mAMap.getCameraPosition().zoom;

        mAMap.setOnMapLoadedListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMarkerClickListener(this);

        // Truncated to int, so a max of 19.0 gives a seek bar range of 0 to 19.
        verticalSeekbar.setMax((int) maxZoomLevel);
        verticalSeekbar.setProgress((int) mZoomLevel);

        verticalSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
    }

    /**
     * Moves the camera to the seek bar's integer zoom on every progress change, whether it comes
     * from a drag or from setProgress in code. The toast limits 0 and 20 are fixed numbers,
     * independent of minZoomLevel and maxZoomLevel.
     */
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mAMap.animateCamera(CameraUpdateFactory.zoomTo(progress));
            if (progress <= 0) {
                ToastUtil.showShort("已缩小至最低级别");
            } else if (progress >= 20) {
                ToastUtil.showShort("已放大至最高级别");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Syncs the seek bar to the current zoom, then needs a network connection and a stored
     * location before it moves the camera there at zoom 18.
     */
    void locationBtn() {
        verticalSeekbar.setProgress((int) mAMap.getCameraPosition().zoom);
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        // The coordinates are stored as the raw long bits of a double, and a decoded latitude
        // equal to Double.MIN_VALUE is treated as no saved location.
        if (Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            return;
        }
        mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get()));
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLocation, 18));
    }

    /**
     * Flips the flag, updates the icon and applies it to the map; onMapLoaded applies the same
     * flag again once the map is ready.
     */
    void trafficBtn() {
        isTrafficEnabled = !isTrafficEnabled;
        if (isTrafficEnabled) {
            trafficBtn.setImageResource(R.mipmap.ico_map_traffic_select);
            ToastUtil.showShort("开启实时路况");
        } else {
            trafficBtn.setImageResource(R.mipmap.ico_map_traffic);
            ToastUtil.showShort("关闭实时路况");
        }
        mAMap.setTrafficEnabled(isTrafficEnabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each lifecycle call from its host activity to keep its rendering in step.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns off the my-location layer before the map view is destroyed.
        mAMap.setMyLocationEnabled(false);
        mapView.onDestroy();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Runs after every camera move, including moves started by the buttons and the seek bar. The
     * truncated zoom goes to the seek bar, so 12.6 becomes progress 12, and when that value
     * changes setProgress calls onProgressChanged, which animates to that integer level.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        mZoomLevel = mAMap.getCameraPosition().zoom;
        verticalSeekbar.setProgress((int) mZoomLevel);
        // Progress is held at the minimum level, so onProgressChanged starts no further zoom.
        if (mZoomLevel <= 3) {
            verticalSeekbar.setProgress((int) minZoomLevel);
            ToastUtil.showShort("已缩小至最低级别");
        } else if (mZoomLevel >= 18 + 1) {
            ToastUtil.showShort("已放大至最高级别");
        }
    }

    /**
     * 地图加载完成执行方法
     */
    @Override
    public void onMapLoaded() {
        // Builds bounds around every collected route point and animates to them with 50 pixels of
        // padding. A zoomTo(13) animation is issued right after that, and the stored traffic flag
        // is then applied.
        stopProgressDialog();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            builder.include(latLng);
        }
        LatLngBounds latLngBounds = builder.build();
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 50));
        mAMap.animateCamera(CameraUpdateFactory.zoomTo(13));

        mAMap.setTrafficEnabled(isTrafficEnabled);
    }

    /**
     * Marker被点击时执行方法
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map carry out its default handling of the click.
        return false;
    }
}
