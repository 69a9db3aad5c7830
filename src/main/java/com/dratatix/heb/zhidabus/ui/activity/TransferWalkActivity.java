/*
 * Runs walking turn-by-turn guidance to a destination passed in the intent, using the AMap
 * location and navigation SDKs. onCreate reads an optional start point and the end point from the
 * extras, starts a one-shot location request and registers this activity as a listener on the
 * shared navigator. If the intent supplied a start point, the walk route is requested at once.
 * Otherwise the first successful location fix becomes the start point and triggers the request. A
 * successful route calculation starts guidance, while most other navigation callbacks only print a
 * trace line. The map view is given each lifecycle call, and onDestroy detaches the listener and
 * stops location and navigation.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.route.RouteSearch;
import com.dratatix.heb.zhidabus.R;

/**
 * 步行导航
 */
public class TransferWalkActivity extends BaseActivity implements AMapLocationListener, AMapNaviListener {

    Context mContext = null;
    /**
     * Created in initLocation; it stays null if that setup threw, which is why onDestroy checks it
     * before stopping.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    public RouteSearch routeSearch = null;

    AMap mAMap;
    AMapNaviView mAMapNaviView;
    AMapNavi mAMapNavi;

    /**
     * Latest successful device fix as a map coordinate, used to centre the camera.
     */
    LatLng startLatLng = null;

    /**
     * Start point taken from the intent, or null when either start extra was absent or zero; null
     * means the route starts at the device location instead.
     */
    NaviLatLng startNaviLatLng = null;
    /**
     * Destination built from the lat and lng extras, which default to 0 when absent, so this is
     * never null after onCreate.
     */
    NaviLatLng endNaviLatLng = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_walk);
        mContext = this;
        this.mAMapNaviView = (AMapNaviView) findViewById(com.dratatix.heb.zhidabus.R.id.navi_view);
        titleName = (TextView) this.findViewById(R.id.titleName);

        RelativeLayout titleLayout = (RelativeLayout) this.findViewById(R.id.titleLayout);
        titleName = (TextView) this.findViewById(R.id.titleName);
        titleName.setText("步行导航");

        Intent intent = getIntent();
        // Zero is also the default for an absent extra, so a start point is accepted only when
        // both values are non-zero; for example startLat 45.7 with startLng 0 leaves
        // startNaviLatLng null, and the route falls back to the device fix.
        double startLat = intent.getDoubleExtra("startLat", 0);
        double startLng = intent.getDoubleExtra("startLng", 0);
        if (startLat != 0 && startLng != 0) {
            startNaviLatLng = new NaviLatLng(startLat, startLng);
        }
        double endLat = intent.getDoubleExtra("lat", 0);
        double endLng = intent.getDoubleExtra("lng", 0);
        endNaviLatLng = new NaviLatLng(endLat, endLng);

        initLocation();
        initView(savedInstanceState);

        // This must come after initView, because mAMapNavi is only assigned there; when no start
        // point came in, onLocationChanged sends this request instead.
        if (startNaviLatLng != null)
            mAMapNavi.calculateWalkRoute(startNaviLatLng, endNaviLatLng);

    }

    /**
     * Hands the saved state to the map view before it is used, caches its AMap, and registers this
     * activity on the navigator. If getInstance throws, the exception is printed and the listener
     * and speed setup are skipped.
     */
    private void initView(Bundle savedInstanceState) {
        mAMapNaviView.onCreate(savedInstanceState);

        if (mAMap == null)
            mAMap = mAMapNaviView.getMap();

        try {
            // The instance comes from a shared getInstance, so the listener added here stays
            // registered until onDestroy removes it.
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
            mAMapNavi.addAMapNaviListener(this);
            mAMapNavi.setEmulatorNaviSpeed(100);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        mAMapNaviView.setNaviMode(1);

    }

    /**
     * Configures a high-accuracy location request with this activity as its listener, then starts
     * it; the result arrives in onLocationChanged. Any exception is printed and location is
     * skipped, which can leave mLocationClient null.
     */
    public void initLocation() {
        try {
            //初始化定位
            mLocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            //设置单次定位
            mLocationOption.setOnceLocation(true);
            // One-shot mode: the client is asked for a single fix, which onLocationChanged turns
            // into the route start when the intent gave none.
            mLocationOption.setOnceLocationLatest(true);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed, then navigation is stopped and this listener removed from the
        // shared navigator so it no longer calls into a finished activity, and finally location is
        // stopped and the client released.
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // mAMapNavi is null when getInstance threw in initView.
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
            mAMapNavi.removeAMapNaviListener(this);
        }
        if (null != mLocationClient) {
            if (mLocationClient.isStarted()) {
                mLocationClient.stopLocation();
            }
            mLocationClient.onDestroy();
        }

    }

    /**
     * The map view relies on the activity for its lifecycle, so this callback and the pause and
     * save callbacks below are forwarded to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the map view's state in the bundle that onCreate later passes back to
        // mAMapNaviView.onCreate.
        mAMapNaviView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 marks a usable fix. A null location or any other code is ignored, so
        // a failed fix with no start point from the intent leaves no route requested.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            Double geoLat = amapLocation.getLatitude();
            Double geoLng = amapLocation.getLongitude();
            startLatLng = new LatLng(geoLat, geoLng);
            // Centres the camera on the fix at zoom level 18.
            mAMapNaviView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, 18));
            // The device fix becomes the route start only when the intent gave none; otherwise the
            // route already requested in onCreate stands.
            if (startNaviLatLng == null) {
                NaviLatLng startLatngTest = new NaviLatLng(startLatLng.latitude, startLatLng.longitude);
                mAMapNavi.calculateWalkRoute(startLatngTest, endNaviLatLng);
            }
        }
    }

    /**
     * Guidance starts as soon as a walk route is calculated, with no preview step; the int[]
     * overload of this callback does the same.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        System.out.println("========onCalculateRouteSuccess==========");
        mAMapNavi.startNavi(1);
    }

    @Override
    public void onInitNaviFailure() {
        // Only logged, so the user gets no message if the navigator fails to initialise.
        System.out.println("========onInitNaviFailure==========");
    }

    @Override
    public void onInitNaviSuccess() {
        System.out.println("========onInitNaviSuccess==========");
    }

    @Override
    public void onStartNavi(int i) {
        System.out.println("========onStartNavi==========");
    }

    @Override
    public void onTrafficStatusUpdate() {
        System.out.println("========onTrafficStatusUpdate==========");
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        // Navigation position updates are only logged; the only camera move in this class is in
        // onLocationChanged.
        System.out.println("========onLocationChange==========");
    }

    @Override
    public void onGetNavigationText(int i, String s) {
        System.out.println("========onGetNavigationText==========");
    }

    @Override
    public void onGetNavigationText(String s) {
        System.out.println("========onGetNavigationText==========");
    }

    @Override
    public void onEndEmulatorNavi() {
        System.out.println("========onEndEmulatorNavi==========");
    }

    @Override
    public void onArriveDestination() {
        // Arrival is only logged; there is no finish() call and no message.
        System.out.println("========onArriveDestination==========");
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        // A failed calculation is only logged, so guidance never starts and the map stays on the
        // last fix.
        System.out.println("========onCalculateRouteFailure==========");
    }

    @Override
    public void onReCalculateRouteForYaw() {
        System.out.println("========onReCalculateRouteForYaw==========");
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        System.out.println("========onReCalculateRouteForTrafficJam==========");
    }

    @Override
    public void onArrivedWayPoint(int i) {
        System.out.println("========onArrivedWayPoint==========");
    }

    @Override
    public void onGpsOpenStatus(boolean b) {
        System.out.println("========onGpsOpenStatus==========");
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        System.out.println("========onNaviInfoUpdate==========");
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
        System.out.println("========updateCameraInfo==========");
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo2, int i) {
        System.out.println("========updateIntervalCameraInfo==========");
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
        System.out.println("========onServiceAreaUpdate==========");
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
        System.out.println("========showCross==========");
    }

    @Override
    public void hideCross() {
        System.out.println("========hideCross==========");
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {
        System.out.println("========showModeCross==========");
    }

    @Override
    public void hideModeCross() {
        System.out.println("========hideModeCross==========");
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
        System.out.println("========showLaneInfo==========");
    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        System.out.println("========showLaneInfo==========");
    }

    @Override
    public void hideLaneInfo() {
        System.out.println("========hideLaneInfo==========");
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // Same handling as the AMapCalcRouteResult overload: any success starts guidance.
        System.out.println("========onCalculateRouteSuccess==========");
        mAMapNavi.startNavi(1);
    }

    @Override
    public void notifyParallelRoad(int i) {
        System.out.println("========notifyParallelRoad==========");
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        System.out.println("========OnUpdateTrafficFacility==========");
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
        System.out.println("========OnUpdateTrafficFacility==========");
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        System.out.println("========updateAimlessModeStatistics==========");
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        System.out.println("========updateAimlessModeCongestionInfo==========");
    }

    @Override
    public void onPlayRing(int i) {
        System.out.println("========onPlayRing==========");
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        // Same handling as onCalculateRouteFailure(int): it is logged and nothing is shown to the
        // user.
        System.out.println("========onCalculateRouteFailure==========");
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        System.out.println("========onNaviRouteNotify==========");
    }

    @Override
    public void onGpsSignalWeak(boolean b) {
        // A weak GPS signal is logged only, and no warning reaches the user.
        System.out.println("========onGpsSignalWeak==========");
    }
}
