/*
 * Runs a taxi-hailing map screen. The user's pickup point comes from the first location fix, from
 * the map centre after panning, or from a search page, and the destination comes from a search
 * page. Once both ends are known, the screen asks for a driving route and a server price, and the
 * bottom panel switches from status 0 (choosing points) to status 1 (confirming and calling).
 * Network requests go through the finder controller and return asynchronously to
 * onFindDataCallBack or onFailedCallBack, which dispatch on a numeric finder id. The shared
 * taxiOrder collects coordinates and addresses from every path and supplies every request's
 * parameters, while orderStatus and isRest decide whether onResume wipes a chosen route.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.TaxiOrder;
import com.dratatix.heb.zhidabus.model.TaxiOrderDetails;
import com.dratatix.heb.zhidabus.model.json.JsonTaxiFeeResult;
import com.dratatix.heb.zhidabus.ui.view.overlay.DrivingRouteOverlay1;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives results from several endpoints through the two finder callbacks; each request is told
 * apart only by the integer id it was sent with.
 */
public class TaxiActivity extends BaseActivity implements FinderCallBack {

    /**
     * Read in afterViews for the account phone, and in initData for the last saved coordinates and
     * address; being static, it is shared across instances.
     */
    public static Prefs_ prefs;
    private static final int MSG_CHANGE_ADDRESS = 1;
    /**
     * Static map handle that onDestroy sets to null; the route callback checks it for null before
     * drawing.
     */
    public static AMap mAmap;
    public MapView mMapView;
    /**
     * Panels for the two values of orderStatus; switchOrderStatus makes one visible and hides the
     * other.
     */
    public LinearLayout order_status_0, order_status_1;

    BitmapDescriptor mCurrentMarker;
    AMapLocationClient mLocClient;

    public MyLocationListenner myListener = new MyLocationListenner();
    public MapStatusChangeListener changeListener = new MapStatusChangeListener();
    Handler handler = null;
    // UI相关
    private boolean isFirstLoc = true; // 是否首次定位
    private int mCurrentDirection = 0;
    boolean isOnActivityResult = false;
    public TextView startTv, endTv, currentCity, priceTv, distanceTv, phonepriceTv, phonedistanceTv;
    public Button btnUnCompletedOrder;

    /**
     * 0 means choosing points and 1 means route and price are shown; it changes on a price
     * response, on the back key and in onResume.
     */
    private int orderStatus = 0;

    /**
     * Always two decimals for the price and distance labels, e.g. 12.5 becomes "12.50".
     */
    private static final DecimalFormat df = new DecimalFormat("0.00");

    // 搜索相关
    RouteSearch mSearch = null; // 搜索模块
    DrivingRouteOverlay1 mRouteOverlay = null;


    TaxiOrder taxiOrder;

    /**
     * Taxi markers added by showDriver; removeTaxiMarker calls remove on each one before new
     * markers are drawn.
     */
    List<Marker> taxiMarkerList = new ArrayList<Marker>();

    /**
     * Uuid of the pending order from the finder-76 response; getUnCompletedOrder resets it to null
     * before each lookup, so the button acts only on a fresh answer.
     */
    private String unCompletedOrderUuid = null;
    /**
     * Main status of that pending order; 0 or 1 opens the waiting screen and any other value opens
     * the driver screen.
     */
    private int unCompletedOrderStatus = 0;

    private String userPhone = "";
    /**
     * When true, onResume resets to status 0; onActivityResult sets it false after a successful
     * pick, so the new route survives the resume that immediately follows.
     */
    boolean isRest = true;

    /**
     * One pin reused for the pickup point; addMarker creates it on first use and afterwards only
     * moves it.
     */
    Marker centerMarker = null;
    private LatLng startLocation, endLocation, temp;
    /**
     * Target for allocate_dot; set once in initData to the saved start point or the fallback
     * point, not updated by later fixes.
     */
    LatLng currentLocation;

    /**
     * Blocks a second addOrder while one is in flight; cleared in both callbacks, when offline,
     * and when switchOrderStatus returns to status 0.
     */
    boolean isAddOrderTage = false;

    /**
     * Kilometres and yuan taken from the price response; distance is also sent to findFee and
     * shown again on the phone-fee label.
     */
    private double distance = 0;
    private double price = 0;

    FinderController fc;

    /**
     * Order matters: mMapView.onCreate must run before getMap, and taxiOrder must exist with its
     * phone set before switchOrderStatus and getUnCompletedOrder read it.
     */
    void afterViews(Bundle savedInstanceState) {
        setTitleLayoutVisibility(View.GONE);
        mMapView.onCreate(savedInstanceState);
        mAmap = mMapView.getMap();

        taxiOrder = new TaxiOrder();

        userPhone = prefs.userAccount().get();
        taxiOrder.setPhone(userPhone);

        // orderStatus is still 0 here, so this shows the choosing panel and clears any
        // destination.
        switchOrderStatus();

        getUnCompletedOrder();

        initData();

    }

    public void ib_menu() {
        //打开账户页面
        TaxiAccountActivity_.intent(this).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi);
        // Setup runs directly after the layout is set, so the map view's lifecycle begins inside
        // onCreate.
        afterViews(savedInstanceState);
    }

    /**
     * Opens the screen for the pending order found by getUnCompletedOrder; with no uuid it only
     * hides the button.
     */
    public void btnUnCompletedOrder() {
        if (StringUtils.isEmpty(unCompletedOrderUuid)) {
            btnUnCompletedOrder.setVisibility(View.GONE);

            return;
        }

        btnUnCompletedOrder.setVisibility(View.GONE);

        // 状态0、1：订单尚未被司机接单
        if (unCompletedOrderStatus == 0 || unCompletedOrderStatus == 1)
            TaxiGrabActivity_.intent(this).extra("orderUuid", unCompletedOrderUuid).start();
        else
            TaxiDriverActivity_.intent(this).extra("orderUuid", unCompletedOrderUuid).start();
    }

    public void floating_safety_center() {
        //显示安全中心
        TaxiSecurityActivity_.intent(this).start();
    }

    /**
     * Hides the pending-order button, then submits; repeat taps are rejected by the guard in
     * addOrder.
     */
    public void btnCallTaxi() {
        btnUnCompletedOrder.setVisibility(View.GONE);
        addOrder();
    }

    /**
     * Status 0 also discards the destination, its label and any drawn route, so stepping back from
     * status 1 starts a fresh choice; status 1 only swaps the panels.
     */
    public void switchOrderStatus() {
        if (orderStatus == 0) {
            order_status_0.setVisibility(View.VISIBLE);
            order_status_1.setVisibility(View.GONE);

            if (mRouteOverlay != null)
                mRouteOverlay.removeFromMap();

            taxiOrder.setEnd_lon(null);
            taxiOrder.setEnd_lat(null);
            taxiOrder.setEnd_long_addr("");
            taxiOrder.setEnd_short_addr("");

            endTv.setText("");

            isAddOrderTage = false;
        } else if (orderStatus == 1) {
            order_status_0.setVisibility(View.GONE);
            order_status_1.setVisibility(View.VISIBLE);


        }
    }

    /**
     * 初始化数据
     */
    public void initData() {

        // The coordinates are stored as raw long bits and decoded back to doubles here.
        Double lon = Double.longBitsToDouble(prefs.lonitude().get());
        Double lat = Double.longBitsToDouble(prefs.latitude().get());
        String add = prefs.address().get();

        // 开启定位
        try {
            // A failure to start location is only logged; the camera then stays on the saved or
            // fallback point.
            mLocClient = new AMapLocationClient(this);
            mLocClient.setLocationListener(myListener);
            mLocClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing first removes earlier overlays and markers before the listener and pin are set
        // up again.
        mAmap.clear();
        // 开启交通图
        mAmap.setTrafficEnabled(true);
        mAmap.setOnCameraChangeListener(changeListener);

        LatLng ll;
        // Non-positive saved coordinates count as never saved, so the camera goes to a fixed
        // default point with no pin and no start written into the order.
        if (lon == null || lat == null || lon <= 0 || lat <= 0) {
            ll = new LatLng(45.661114, 126.665953);
        } else {
            ll = new LatLng(lat, lon);
            // The saved address is shortened and used as both the long and the short start
            // address.
            add = handleNameStr(add);
            startTv.setText(add);
            startLocation = ll;


            taxiOrder.setStart_lat(lat);
            taxiOrder.setStart_lon(lon);
            taxiOrder.setStart_long_addr(add);
            taxiOrder.setStart_short_addr(add);

            addMarker(startLocation);
            getNearbyDrivers();
        }

        currentLocation = ll;

        // Zoom 18 is a close street-level view; the same level is used for the first fix.
        CameraUpdate u = CameraUpdateFactory.newLatLngZoom(ll, 18.0f);
        mAmap.animateCamera(u);

        RoutePlanResultListener listener = new RoutePlanResultListener();

        // If the route search cannot be built, mSearch stays null.
        try {
            // 初始化搜索模块，注册事件监听
            mSearch = new RouteSearch(this);
            mSearch.setRouteSearchListener(listener);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements
            AMapLocationListener {

        /**
         * Acts only in status 0 and on error code 0, and only on the first good fix; later fixes
         * are ignored, so they never pull the camera away from where the user has panned.
         */
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (orderStatus != 0)
                return;
            if (location == null || location.getErrorCode() != 0)
                return;
            if (isFirstLoc) {
                isFirstLoc = false;

                LatLng currentLatLng = new LatLng(
                        location.getLatitude(),
                        location.getLongitude());

                CameraUpdate u = CameraUpdateFactory.newLatLngZoom(currentLatLng, 18.0f);
                mAmap.animateCamera(u);

                addMarker(currentLatLng);
            }

        }
    }

    /**
     * 地图状态改变时，获取中心点
     */
    public class MapStatusChangeListener implements AMap.OnCameraChangeListener {

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        /**
         * Once the camera settles in status 0 with no destination set, its centre becomes the
         * candidate pickup: the pin moves at once, and the address and order start are filled in
         * later by reverse geocoding.
         */
        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            if (orderStatus != 0 || taxiOrder.getEnd_lat() != null)
                return;
            LatLng target = cameraPosition.target;

            addMarker(target);

            GeocodeSearch geocoderSearch = null;
            try {
                geocoderSearch = new GeocodeSearch(TaxiActivity.this);
                geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }

                    @Override
                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                        // 1000 is the search service's success code; any other code, or an empty
                        // address, leaves the previous start untouched.
                        if (rCode == 1000) {
                            if (result.getRegeocodeAddress() == null)
                                return;
                            String searchFrom = result.getRegeocodeAddress().getFormatAddress();
                            if (TextUtils.isEmpty(searchFrom))
                                return;

                            searchFrom = handleNameStr(searchFrom);

                            startTv.setText(searchFrom);
                            startLocation = target;
                            taxiOrder.setStart_lat(target.latitude);
                            taxiOrder.setStart_lon(target.longitude);

                            // If the point lies in an area of interest, that area's centre
                            // replaces the camera target as the pickup coordinates, while the
                            // label keeps the formatted address.
                            if (result.getRegeocodeAddress().getAois() != null && result.getRegeocodeAddress().getAois().size() > 0) {
                                LatLonPoint latLonPoint = result.getRegeocodeAddress().getAois().get(0).getAoiCenterPoint();
                                startLocation = new LatLng(latLonPoint.getLatitude(),
                                        latLonPoint.getLongitude());
                                taxiOrder.setStart_lat(latLonPoint.getLatitude());
                                taxiOrder.setStart_lon(latLonPoint.getLongitude());
                            }


                            taxiOrder.setStart_long_addr(searchFrom);
                            taxiOrder.setStart_short_addr(searchFrom);

                            // The driver lookup reads the start coordinates just written into
                            // taxiOrder.
                            getNearbyDrivers();
                        }
                    }
                });
            } catch (AMapException e) {
                e.printStackTrace();
                return;
            }

            LatLonPoint lp = new LatLonPoint(target.latitude, target.longitude);

            // Searches within 200 metres of the target; the last argument selects the coordinate
            // system of the point.
            RegeocodeQuery await = new RegeocodeQuery(lp, 200,
                    "autonavi");
            geocoderSearch.getFromLocationAsyn(await);


        }
    }

    //在地图上添加中心点
    public void addMarker(LatLng latLng) {
        // The pin is created lazily on the first call; later calls only reposition it, so there is
        // never more than one pickup pin.
        if (centerMarker == null) {
            // 构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_pin1);
            // 构建MarkerOption，用于在地图上添加Marker
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap);
            // 在地图上添加Marker，并显示
            centerMarker = (Marker) mAmap.addMarker(option);
        } else {
            centerMarker.setPosition(latLng);
        }
    }

    /**
     * Request code 1001 marks a start pick and 1002 an end pick; onActivityResult branches on
     * these codes.
     */
    void startTv() {
        SearchLocationActivity_.intent(this).extra("descriptionStr", "请输入起点").startForResult(1001);
    }

    void endTv() {
        SearchLocationActivity_.intent(this).extra("descriptionStr", "请输入终点").startForResult(1002);
    }

    /**
     * Recentres on currentLocation, which holds only the initial point and not a live fix.
     */
    void allocate_dot() {
        if (currentLocation == null)
            return;
        mAmap.animateCamera(CameraUpdateFactory.newLatLng(new com.amap.api.maps.model.LatLng(currentLocation.latitude, currentLocation.longitude)));
    }


    @Override
    public void onResume() {
        super.onResume();

        // Each resume checks the server again for a pending order, then returns to status 0 unless
        // a pick has just come back.
        getUnCompletedOrder();
        if (isRest) {
            orderStatus = 0;
            switchOrderStatus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Runs before onResume. isRest defaults to true, so a cancel (2001) or any non-OK result
        // still lets onResume reset the screen.
        isOnActivityResult = true;
        isRest = true;
        // 2001：搜索页取消返回
        if (resultCode == 2001)
            return;
        else if (resultCode == RESULT_OK) {
            isRest = false;

            String name = intent.getStringExtra("name");
            // Missing coordinate extras default to 0.
            double lat = intent.getDoubleExtra("latitude", 0);
            double lon = intent.getDoubleExtra("longitude", 0);

            name = handleNameStr(name);

            if (requestCode == 1001) {
                startTv.setText(name);
                startLocation = new LatLng(lat, lon);

                taxiOrder.setStart_lat(lat);
                taxiOrder.setStart_lon(lon);
                taxiOrder.setStart_long_addr(name);
                taxiOrder.setStart_short_addr(name);

                getNearbyDrivers();
                CameraUpdate u = CameraUpdateFactory.newLatLng(startLocation);
                mAmap.animateCamera(u);
            } else if (requestCode == 1002) {
                endTv.setText(name);
                endLocation = new LatLng(lat, lon);

                taxiOrder.setEnd_lon(lon);
                taxiOrder.setEnd_lat(lat);
                taxiOrder.setEnd_long_addr(name);
                taxiOrder.setEnd_short_addr(name);
            }

            // Route and price are requested only when all four coordinates are set, so changing
            // the start while a destination exists redraws and reprices as well.
            if (taxiOrder.getStart_lat() != null && taxiOrder.getStart_lon() != null &&
                    taxiOrder.getEnd_lat() != null && taxiOrder.getEnd_lon() != null) {
                drawDriving();

                getOrderPrice();
            }
        }
    }

    public class RoutePlanResultListener implements RouteSearch.OnRouteSearchListener {

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        /**
         * Draws only the first returned path and makes the overlay handle marker clicks; the new
         * overlay is stored so switchOrderStatus can remove it later.
         */
        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            if (mAmap == null)
                return;

            if (errorCode == 1000 && result != null && result.getPaths().size() > 0) {
                DrivingRouteOverlay1 overlay = new DrivingRouteOverlay1(mAmap);
                mRouteOverlay = overlay;
                mAmap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getPaths().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            } else {
                Toast.makeText(TaxiActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }
    }

    /**
     * Reads coordinates straight from taxiOrder, so callers must make sure all four are non-null,
     * as onActivityResult does. Strategy 0 is used, with no waypoints and no avoided areas or
     * roads.
     */
    public void drawDriving() {
        LatLng start = new LatLng(taxiOrder.getStart_lat(), taxiOrder.getStart_lon());
        LatLng end = new LatLng(taxiOrder.getEnd_lat(), taxiOrder.getEnd_lon());

        LatLonPoint sl = new LatLonPoint(start.latitude, start.longitude);
        LatLonPoint el = new LatLonPoint(end.latitude, end.longitude);
        RouteSearch.FromAndTo fromTo = new RouteSearch.FromAndTo(sl, el);
        // 驾车检索参数依次是起终点、策略、途经点、避让区域、避让道路
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromTo, 0, null,
                null, null);

        mSearch.calculateDriveRouteAsyn(query);

    }


    /**
     * The map is released first; mAmap is then null, so any late route callback returns early.
     */
    @Override
    public void onDestroy() {
        // 退出时销毁定位
        mAmap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        mAmap = null;

        // The location client is stopped only if it was created and is still running.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stopLocation();
            mLocClient.onDestroy();
        }

        super.onDestroy();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back in status 1 steps down to status 0, which clears the destination and route, and
        // skips the default handling so the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (orderStatus == 1) {
                --orderStatus;
                switchOrderStatus();
                return false;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Strips a fixed regional prefix. The longer form is checked first, so it is removed whole
     * rather than leaving its leading part behind.
     */
    private String handleNameStr(String name) {
        if (name.contains("中国黑龙江省哈尔滨市"))
            return name.replace("中国黑龙江省哈尔滨市", "");
        else if (name.contains("黑龙江省哈尔滨市"))
            return name.replace("黑龙江省哈尔滨市", "");
        else
            return name;
    }

    /**
     * 获得最新需要执行的订单
     */
    public void getUnCompletedOrder() {
        // Cleared before the request, so a failed or offline lookup leaves no stale order behind
        // the button.
        unCompletedOrderUuid = null;
        if (!AndroidUtil.isNetworkConnected(this)) {

            ToastUtil.showShort("网络异常");
        } else {
            Map<String, String> map = new HashMap<>();

            map.put("passengerPhone", taxiOrder.getPhone());

            // The answer comes back to onFindDataCallBack with id 76 as a JSON order.
            fc.getZhidaBusFinder(76).didaRequest(76, "http://203.0.113.10:18057/api/order/getUnCompletedOrder", this, map);
        }
    }

    /**
     * 获得最附近的司机
     */
    public void getNearbyDrivers() {
        if (!AndroidUtil.isNetworkConnected(this)) {

            ToastUtil.showShort("网络异常");
        } else {
            Map<String, String> map = new HashMap<>();


            map.put("phone", taxiOrder.getPhone());
            map.put("lon", String.valueOf(taxiOrder.getStart_lon()));
            map.put("lat", String.valueOf(taxiOrder.getStart_lat()));

            // The response arrives with id 64 and is drawn by showDriver.
            fc.getZhidaBusFinder(64).didaRequest(64, "http://203.0.113.10:18057/api/getNearbyDrivers", this, map);
        }
    }

    /**
     * 获得订单的价格
     */
    public void getOrderPrice() {
        if (!AndroidUtil.isNetworkConnected(this)) {

            ToastUtil.showShort("网络异常");
        } else {

            // The dialog is closed in whichever callback answers.
            startProgressDialog("正在获取价格...");

            Map<String, String> map = new HashMap<>();

            map.put("phone", taxiOrder.getPhone());
            map.put("start_lon", String.valueOf(taxiOrder.getStart_lon()));
            map.put("start_lat", String.valueOf(taxiOrder.getStart_lat()));
            map.put("end_lon", String.valueOf(taxiOrder.getEnd_lon()));
            map.put("end_lat", String.valueOf(taxiOrder.getEnd_lat()));
            map.put("start_long_addr", String.valueOf(taxiOrder.getStart_long_addr()));
            map.put("end_long_addr", String.valueOf(taxiOrder.getEnd_long_addr()));

            // The result arrives with id 65; a failure with id 65 shows its message as a toast.
            fc.getZhidaBusFinder(65).getOrderPrice("http://203.0.113.10:18057/api/getOrderPrice", this, map);
        }
    }


    //获取出租车参考价
    private void findFee() {

        // Sends the kilometre distance from the last price response, with time fixed at 1; the
        // reply comes back as id 81 holding a parsed object rather than a string.
        Map<String, Object> map=new HashMap<>();

        map.put("distance",distance);
        map.put("time",1);
        fc.getZhidaBusFinder(81).calTaxiFee("http://app.transit.example/busQInterfaceHEB/v1.0/h5/calcTaxiFee",this,map);
    }

    /**
     * 添加订单
     */
    public void addOrder() {
        // The flag is set before the network check and reset on the offline path, so a later tap
        // can retry.
        if (isAddOrderTage)
            return;

        isAddOrderTage = true;
        if (!AndroidUtil.isNetworkConnected(this)) {
            isAddOrderTage = false;

            ToastUtil.showShort("网络异常");
        } else {

            startProgressDialog("呼叫中");

            Map<String, String> map = new HashMap<>();

            map.put("phone", taxiOrder.getPhone());
            map.put("start_lon", String.valueOf(taxiOrder.getStart_lon()));
            map.put("start_lat", String.valueOf(taxiOrder.getStart_lat()));
            map.put("end_lon", String.valueOf(taxiOrder.getEnd_lon()));
            map.put("end_lat", String.valueOf(taxiOrder.getEnd_lat()));
            map.put("start_long_addr", taxiOrder.getStart_long_addr());
            map.put("start_short_addr", taxiOrder.getStart_short_addr());
            map.put("end_long_addr", taxiOrder.getEnd_long_addr());
            map.put("end_short_addr", taxiOrder.getEnd_short_addr());

            // The reply is reported to the callbacks with id 66.
            fc.getZhidaBusFinder(64).didaRequest(66, "http://203.0.113.10:18057/api/addOrder", this, map);
        }
    }


    @Override
    public void onFindDataCallBack(int finderId, Object v) {
        try {
            // Every response clears the submit guard and the dialog, whatever its id.
            isAddOrderTage = false;

            stopProgressDialog();

            if (finderId == 76) {

                // The button is shown only when an order parses; otherwise it stays as it was.
                TaxiOrderDetails order = JSON.parseObject((String) v, TaxiOrderDetails.class);
                if (order == null)
                    return;
                unCompletedOrderUuid = order.getUuid();

                unCompletedOrderStatus = order.getMainStatus();

                btnUnCompletedOrder.setVisibility(View.VISIBLE);

            } else if (finderId == 64) {
                showDriver((String) v);
            } else if (finderId == 65) {
                JSONObject jo = new JSONObject((String) v);

                // Server price is divided by 100 and distance by 1000, e.g. 2350 and 12500 become
                // "23.50元" and "12.50公里".
                price = jo.getDouble("price") / 100;
                distance = jo.getDouble("distance") / 1000;

                priceTv.setText(df.format(price) + "元");
                distanceTv.setText(df.format(distance) + "公里");

                // A price response moves the screen to status 1, showing the confirm panel.
                orderStatus = 1;
                switchOrderStatus();

                //获取出租车参考价
                findFee();
            } else if (finderId == 66) {
                JSONObject jo = new JSONObject((String) v);

                int code = jo.getInt("code");
                String message = jo.getString("message");
                String uuid = jo.getString("uuid");

                // A non-zero code shows the server message and stays on this screen; code 0 opens
                // the waiting screen for the returned uuid.
                if (code != 0) {
                    ToastUtil.showShort(message);

                    return;
                }
                // isRest true means the next resume returns this screen to status 0.
                isRest = true;

                TaxiGrabActivity_.intent(this).extra("orderUuid", uuid).start();

                showDriver((String) v);
            } else if (finderId== 81){
                // Id 81 carries an already parsed fee object, not a JSON string.
                JsonTaxiFeeResult result= (JsonTaxiFeeResult) v;
                if (result==null)
                    return;

                try {
                    double price=0;
                    try {
                        price= Double.parseDouble(result.responseBody.data.phone_taxi);
                    }catch (Exception e){
                        // 非数字时按原文显示
                    }

                    // A positive number is formatted to two decimals; zero, a negative value, or
                    // text that fails to parse is shown as received, followed by the currency
                    // unit.
                    if (price>0)
                        phonepriceTv.setText(df.format(price)+"元");
                    else
                        phonepriceTv.setText(result.responseBody.data.phone_taxi+"元");

                    phonedistanceTv.setText(df.format(distance)+"公里");
                }catch (Exception err){
                    err.printStackTrace();
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void removeTaxiMarker() {
        for (Marker m : taxiMarkerList) {
            m.remove();
        }
    }

    @Override
    public void onFailedCallBack(int finderId, Object v) {
        // Every failure clears the guard and the dialog, but only a price failure tells the user.
        isAddOrderTage = false;

        stopProgressDialog();

        if (finderId == 65) {
            ToastUtil.showShort((String) v);
        }
    }

    /**
     * Expects a JSON array of drivers, each holding a "track" array. Every track point becomes its
     * own taxi marker, so one driver can appear several times. A parse error stops the loop, but
     * the markers already added stay on the map.
     */
    public void showDriver(String json) {
        removeTaxiMarker();

        try {
            JSONArray ja = new JSONArray(json);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                JSONArray ja1 = jo.getJSONArray("track");

                for (int k = 0; k < ja1.length(); k++) {
                    JSONObject trackObject = ja1.getJSONObject(k);

                    double lon = trackObject.getDouble("lon");
                    double lat = trackObject.getDouble("lat");

                    LatLng pt = new LatLng(lat, lon);

                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_taxi);
                    // 构建MarkerOption，用于在地图上添加Marker
                    MarkerOptions option = new MarkerOptions().position(pt).icon(bitmap);
                    // 在地图上添加Marker，并显示
                    Marker m = (Marker) mAmap.addMarker(option);
                    taxiMarkerList.add(m);
                }

            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
