/*
 * Shows an AMap screen with its own zoom, type, traffic and location controls and, when launched
 * with type "station", one marker per stop from the stationDataList extra. afterViews runs initMap
 * before addOverlay because the overlay draws on mAmap, and its marker-click listener must replace
 * the one initMap sets. The station points collected in latLngs while the overlay is built are
 * read back in onMapLoaded to place the first camera. The vertical seek bar mirrors the camera
 * zoom as an integer, and only user drags on it move the camera.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BaseOptions;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.model.json.AroundStationData;
import com.dratatix.heb.zhidabus.ui.view.overlay.OverlayManager;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图详情
 */
public class StationMapActivity extends BaseActivity implements AMap.OnMapLoadedListener,
        AMap.OnMapClickListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {
    Prefs_ prefs;
    MapView mapView;
    Button cancelBtn;
    Button zoomInBtn;
    Button zoomOutBtn;
    Button clearBtn;
    ImageButton typeBtn;
    ImageButton trafficBtn;
    VerticalSeekBar verticalSeekbar;

    //初始化地图控制器对象
    private AMap mAmap;

    /**
     * Read once from the map in initMap; zoomInBtn and zoomOutBtn compare the live camera zoom
     * against these limits, and the truncated maximum becomes the seek bar's upper bound.
     */
    private float maxZoomLevel;// 最大缩放级别
    private float minZoomLevel;// 最小缩放级别
    /**
     * Refreshed in onCameraChangeFinish after every camera move.
     */
    private float mZoomLevel;// 当前zoom
    private boolean isTrafficEnabled = false; //是否开启实时路况
    private LatLng mCurrentLocation;
    /**
     * Gets one point per station while the overlay builds its options; onMapLoaded fits the first
     * camera around all of them.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * The marker whose info window is open, kept so that a tap on the empty map can hide it; null
     * while none is shown.
     */
    private Marker popMark = null;

    String type; //跳转参数 station 公交站点
    int lineIndex; //跳转参数

    /**
     * True while the normal map is shown; the button then carries the icon of the mode it would
     * switch to.
     */
    boolean isNormal = true; //地图模式切换
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_map);
        // StationMapActivity_ has already set prefs and type before this runs, and setContentView
        // has bound the views, so afterViews can use them.
        afterViews(savedInstanceState);
    }

    /**
     * 初始化界面
     */
    void afterViews(Bundle savedInstanceState) {
        setTitleText(R.string.map);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
        startProgressDialog("正在加载...");
        // Must come before addOverlay, because the overlay needs mAmap and has to register its
        // marker-click listener after the one set here.
        initMap(savedInstanceState);
        addOverlay();
    }

    /**
     * 地图模式切换
     */
    void typeBtn() {
        isNormal = !isNormal;
        if (isNormal) {
            //普通地图
            typeBtn.setBackgroundResource(R.mipmap.ico_type_satellite);
            mAmap.setMapType(AMap.MAP_TYPE_NORMAL);// 设置普通地图
        } else {
            //卫星
            typeBtn.setBackgroundResource(R.mipmap.ico_type_normal);
            mAmap.setMapType(AMap.MAP_TYPE_SATELLITE);// 设置卫星地图
        }
    }

    /**
     * 添加覆盖物
     */
    void addOverlay() {
        // The constant is on the left of equals, so a missing type extra (null) simply skips the
        // overlay.
        if ("station".equals(type)) {
            addStationOverlay();
        }
    }

    /**
     * 添加公交站点覆盖物
     */
    void addStationOverlay() {
        // An unchecked cast of the serialized extra; the list is captured and read both when
        // markers are built and when a marker is tapped.
        List<AroundStationData> datas = (List<AroundStationData>) getIntent().getSerializableExtra("stationDataList");
        OverlayManager overlayManager = new OverlayManager(mAmap) {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // The marker's z-index holds its position in datas, set in getOverlayOptions; for
                // example, the third station's marker has z-index 2 and maps to datas.get(2).
                AroundStationData stationData = datas.get((int) marker.getZIndex());
                popMark = marker;//缓存点击的地图位置
                marker.showInfoWindow();
                //将该经纬度移到屏幕中心
                mAmap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                return false;
            }

            @Override
            public List<BaseOptions> getOverlayOptions() {
                List<BaseOptions> markerOptionses = new ArrayList<BaseOptions>();
                BitmapDescriptor stationIco = BitmapDescriptorFactory
                        .fromResource(R.mipmap.loc_green);
                for (int i = 0; i < datas.size(); i++) {
                    // Each station is converted once, and the same LatLng goes into the marker and
                    // into latLngs for the initial bounds.
                    LatLng latLng = new LatLng(datas.get(i).getLat(), datas.get(i).getLon());
                    latLngs.add(latLng);

                    MarkerOptions options = new MarkerOptions()
                            .position(latLng)
                            .title(datas.get(i).getName())
                            .icon(stationIco);
                    markerOptionses.add(options);

                    //同时添加位置
                    Marker marker = mAmap.addMarker(options);
                    // The loop index is stored as the z-index so that onMarkerClick can map a
                    // tapped marker back to its station.
                    marker.setZIndex(i);//添加标示
                }
                return markerOptionses;
            }
        };
        // Markers are drawn and the camera fitted to them first; only then does the overlay become
        // the map's marker-click listener, replacing the activity's own.
        overlayManager.addToMap();
        overlayManager.zoomToSpan();
        mAmap.setOnMarkerClickListener(overlayManager);
    }

    /**
     * 初始化地图
     */
    void initMap(Bundle savedInstanceState) {
        // The MapView must receive onCreate, with any saved state, before getMap is used.
        mapView.onCreate(savedInstanceState);
        mAmap = mapView.getMap();
        mAmap.getUiSettings().setZoomControlsEnabled(false);// 不显示缩放按钮
        mAmap.getUiSettings().setScaleControlsEnabled(false);//不显示比例尺

        minZoomLevel = mAmap.getMinZoomLevel();
        maxZoomLevel = mAmap.getMaxZoomLevel();
        mZoomLevel = mAmap.getCameraPosition().zoom;
        mAmap.setOnMapLoadedListener(this);// 地图加载完毕回调接口
        mAmap.setOnMapClickListener(this);
        mAmap.setOnCameraChangeListener(this);
        mAmap.setOnMarkerClickListener(this);
        mAmap.setMyLocationEnabled(true);// 显示定位层并且可以触发定位,默认是flase 点击定位按钮
        // Progress is an int, so zoom is truncated; for example, a zoom of 16.7 shows as 16.
        verticalSeekbar.setMax((int) maxZoomLevel);
        verticalSeekbar.setProgress((int) mZoomLevel);
        // 设置调节后的视角
        verticalSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
    }

    /**
     * 放大
     */
    void zoomInBtn() {
        // Zoom-in is refused only once the current zoom has reached the maximum.
        if (mAmap.getCameraPosition().zoom >= maxZoomLevel) {
            ToastUtil.showShort("已放大至最高级别");
        } else {
            mAmap.animateCamera(CameraUpdateFactory.zoomIn());// 放大一级
        }
    }

    /**
     * 缩小
     */
    void zoomOutBtn() {
        // This mirrors zoomInBtn: refused only once the current zoom has reached the minimum.
        if (mAmap.getCameraPosition().zoom <= minZoomLevel) {
            ToastUtil.showShort("已缩小至最低级别");
        } else {
            mAmap.animateCamera(CameraUpdateFactory.zoomOut());// 缩小一级
        }
    }

    /**
     * 当前定位
     */
    void locationBtn() {
        // setProgress also fires onProgressChanged, which skips non-user changes, so the camera
        // is not moved by it.
        verticalSeekbar.setProgress((int) mAmap.getCameraPosition().zoom);
        //网络异常
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        // Latitude is stored as the raw bits of a double in a long pref; bits that decode to
        // Double.MIN_VALUE mean no location has been stored, so the camera is not moved.
        if (Double.longBitsToDouble(prefs.latitude().get().longValue()) == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            return;
        }
        mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get().longValue()),
                Double.longBitsToDouble(prefs.lonitude().get().longValue()));
        mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLocation, 17));//移动定位中心到地图中心
    }

    /**
     * 切换实时路况状态
     */
    void trafficBtn() {
        // The flag is flipped first, so the icon, the toast and the map all follow the new state.
        isTrafficEnabled = !isTrafficEnabled;
        if (isTrafficEnabled) {
            trafficBtn.setImageResource(R.mipmap.ico_map_traffic_select);
            ToastUtil.showShort("开启实时路况");
        } else {
            trafficBtn.setImageResource(R.mipmap.ico_map_traffic);
            ToastUtil.showShort("关闭实时路况");
        }
        mAmap.setTrafficEnabled(isTrafficEnabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Turns off the location layer before the MapView is destroyed.
        mAmap.setMyLocationEnabled(false);
        mapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        // The map is ready, so the loading dialog started in afterViews is closed here.
        stopProgressDialog();
        // Fits the camera around every station point with 50 px padding, then zooms to 17.
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (LatLng p : latLngs) {
            b.include(p);
        }
        LatLngBounds mapBounds = b.build();
        mAmap.animateCamera(CameraUpdateFactory
                .newLatLngBounds(mapBounds, 50));
        mAmap.animateCamera(CameraUpdateFactory.zoomTo(17));
        // Applies the current traffic toggle once the map has loaded.
        mAmap.setTrafficEnabled(isTrafficEnabled);
        mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get().longValue()),
                Double.longBitsToDouble(prefs.lonitude().get().longValue()));
        // Centers on the user only when a location was stored, using the same Double.MIN_VALUE
        // test as locationBtn.
        if (Double.longBitsToDouble(prefs.latitude().get().longValue()) != Double.MIN_VALUE) {
            mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLocation, 17));//移动定位中心到地图中心
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap anywhere off a marker closes the open info window and forgets the marker.
        if (popMark != null) {
            popMark.hideInfoWindow();
            popMark = null;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Reads the camera again instead of using the passed position; zooms from the buttons and
        // from the seek bar both end up here.
        mZoomLevel = mAmap.getCameraPosition().zoom;
        // As in locationBtn, this setProgress only updates the bar. At or below 3, the bar is then
        // forced to 0.
        verticalSeekbar.setProgress((int) mZoomLevel);
        // Example: a zoom of 3.0 first sets progress 3, then this branch resets it to 0 and warns
        // that the minimum is reached; a zoom of 20 or more only warns.
        if (mZoomLevel <= 3) {
            verticalSeekbar.setProgress(0);
            ToastUtil.showShort("已缩小至最低级别");
        } else if (mZoomLevel >= 20) {
            ToastUtil.showShort("已放大至最高级别");
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // This is the activity-level handler registered in initMap; addStationOverlay replaces it
        // with the overlay's handler when stations are shown.
        return false;
    }

    /**
     * Turns user drags on the vertical bar into camera zooms.
     */
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Calls to setProgress from locationBtn and onCameraChangeFinish return here, so they
            // do not start another camera move.
            if (!fromUser) {
                return;
            }
            // The integer progress is used directly as the target zoom; for example, dragging to
            // 12 zooms to 12.
            mAmap.
                    animateCamera(CameraUpdateFactory.zoomTo(progress));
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
}
