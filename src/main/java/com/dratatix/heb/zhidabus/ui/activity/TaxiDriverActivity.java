/*
 * Shows one taxi order to the passenger: loads its details by the "orderUuid" extra, draws the
 * driving route from origin to destination on an AMap map, and then polls the order status in the
 * background. Each network call goes through FinderController with a request id (67 details, 68
 * status, 69 cancel, 79 security SMS), and every reply comes back through onFindDataCallBack or
 * onFailedCallBack, which branch on that id. The timer, the handler and mTaxiOrderDetails are
 * shared state: most actions do nothing until the details reply has filled mTaxiOrderDetails.
 * Status replies update the driver panel and marker, and certain status codes stop polling or hand
 * off to another activity.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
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
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.Driver;
import com.dratatix.heb.zhidabus.model.TaxiOrderDetails;
import com.dratatix.heb.zhidabus.model.TaxiPosition;
import com.dratatix.heb.zhidabus.model.TaxiRide;
import com.dratatix.heb.zhidabus.ui.view.overlay.DrivingRouteOverlay;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * The status codes used across this class are 0 to 8: 0 and 1 send the user to TaxiGrabActivity, 1
 * to 3 keep the walk-to-start button, 4 and 5 hide cancelling, and 5 to 8 stop polling.
 */
@EActivity
public class TaxiDriverActivity extends BaseActivity implements FinderCallBack {
    @ViewById
    public MapView mMapView = null;
    @ViewById
    public TextView carPlateTv;
    @ViewById
    public Button gotoStartBtn;
    @ViewById
    public TextView taxiCompanyTv;
    @ViewById
    public TextView timeTv;//时间
    @ViewById
    public TextView driverNameTv;
    @ViewById
    public TextView orderStatusTv;
    @ViewById
    LinearLayout driverInfo;
    @ViewById
    public TextView btnCancelOrder;
    @ViewById
    public Button btnShareTime;
    /**
     * Static, so it is shared by every instance of this activity; it is assigned in afterViews and
     * is used by the route, marker and camera code.
     */
    public static AMap mAmap = null;
    RouteSearch mSearch = null;
    DrivingRouteOverlay mRouteOverlay = null;
    AMapLocationClient mLocClient;
    TimerTask timerTask = null;
    Timer timer = null;
    /**
     * Holds the last known position; each coordinate is stored as the raw long bits of a double
     * and is decoded in initData.
     */
    @Pref
    public static Prefs_ prefs;
    /**
     * Created on the first valid driver position and then only moved, so the map never holds more
     * than one taxi icon from this code.
     */
    Marker driverMarker;
    /**
     * Stays null until the details reply (id 67) arrives; the share, cancel, poll and call actions
     * check it first and do nothing or show a toast while it is null.
     */
    TaxiOrderDetails mTaxiOrderDetails;
    Driver mDriverInfo = null;
    @Bean(FinderController.class)
    FinderController fc;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Counts timer ticks; the handler polls only on even values, which halves the polling rate of
     * the timer.
     */
    int second = 0;

    @AfterViews
    void afterViews() {
        this.setTitleText("订单详情");
        // Without an order id there is nothing to load, so a blank or missing extra closes the
        // activity before any map or timer setup.
        String orderUuid = this.getIntent().getStringExtra("orderUuid");
        if (StringUtils.isBlank(orderUuid)) {
            ToastUtil.showShort("没有数据");
            this.finish();
            return;
        }
        // The request is asynchronous: the route is drawn only later, when the id 67 reply reaches
        // onFindDataCallBack.
        this.getOrderDetails(orderUuid);
        mAmap = this.mMapView.getMap();
        initData();
    }

    @Click
    void btnShareTime() {
        if (mTaxiOrderDetails != null) {
            sendSecuritySms();
        }
    }

    @Click
    void gotoStartBtn() {
        if (mTaxiOrderDetails != null) {
            TransferWalkActivity_.intent(this).extra("lat", mTaxiOrderDetails.getOriginLat()).extra("lng", mTaxiOrderDetails.getOriginLng()).startForResult(1001);
        }
    }

    /**
     * 初始化地值定位
     */
    public void initData() {
        try {
            mLocClient = new AMapLocationClient(this.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocClient.setLocationListener(myListener);
        mLocClient.startLocation();//启动定位
        mAmap.clear();
        mAmap.setTrafficEnabled(true);
        // Both values are rebuilt with Double.longBitsToDouble because the preferences store them
        // as long bit patterns, not as numbers.
        Double lng = Double.longBitsToDouble(prefs.lonitude().get());
        Double lat = Double.longBitsToDouble(prefs.latitude().get());
        LatLng point = null;
        // A zero or negative value in either coordinate counts as unknown, so the camera falls
        // back to a fixed default point; for example, stored lat 0.0 with any lng uses the
        // default.
        if (lng <= 0 || lat <= 0) {
            point = new LatLng(45.661114, 126.665953);
        } else {
            point = new LatLng(lat, lng);
        }
        mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 18));
        //路径规划方案选择监听器
        RouteSearch.OnRouteSearchListener routeListener = new RoutePlanResultListener();

        LatLngBounds.Builder b = new LatLngBounds.Builder();
        mAmap.setMapStatusLimits(b.build());

        // Polling starts here, right away, even though getOrderStatus does nothing until the order
        // details have arrived.
        startTimer();
    }

    /**
     * 绘制起点到终点的驾车路线
     */
    public void drawDriving(TaxiOrderDetails details) {
        try {
            LatLng ll1 = new LatLng(details.getOriginLat(), details.getOriginLng());
            LatLng ll2 = new LatLng(details.getDestLat(), details.getDestLng());
            // The camera centers on the pickup point first; the route overlay later zooms out to
            // fit the whole path.
            mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll1, 18));
            LatLonPoint position = new LatLonPoint(ll1.latitude, ll1.longitude);
            LatLonPoint destination = new LatLonPoint(ll2.latitude, ll2.longitude);
            RouteSearch.FromAndTo an = new RouteSearch.FromAndTo(position, destination);
            //位置表示位置信息，destination表示到哪里去
            try {
                RouteSearch search = new RouteSearch(this);
                // Mode 0 with no waypoints, avoid polygons or avoid road; the result comes back on
                // the listener below, not from this call.
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(an, 0, null,
                        null, null);
                search.setRouteSearchListener(new RoutePlanResultListener());
                search.calculateDriveRouteAsyn(query);
            } catch (AMapException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制司机位置
     **/
    public void drawDriverMarker(TaxiPosition position) {
        try {
            // The position arrives as strings; a null or unparsable value throws and is caught
            // below, so the marker simply stays as it was.
            double la = Double.parseDouble(position.lat);
            double ln = Double.parseDouble(position.lon);
            // Zero or negative coordinates are treated as no fix and ignored, leaving any existing
            // marker where it is.
            if (la <= 0 || ln <= 0) {
                return;
            }
            LatLng p = new LatLng(la, ln);
            if (driverMarker == null) {
                //定义Maker坐标点
                LatLng point = p;
                //构建Marker图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_taxi);
                //构建MarkerOption，用于在地图上添加Marker
                MarkerOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap);
                //在地图上添加Marker，并显示
                driverMarker = mAmap.addMarker(option);
            } else {
                driverMarker.setPosition(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Click
    void btnCancelOrder() {
        // Cancelling happens only from the positive button; the negative button just closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否取消订单 ?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelOrder();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    @Click
    void btnCallPhone() {
        // The permission is requested on every tap; if it is not granted yet the call below is
        // skipped, so the user has to tap again after allowing it.
        Permissionx();
        TaxiOrderDetails d = this.mTaxiOrderDetails;
        if (d != null) {
            String phone = d.getDriverPhone();
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            //开启系统拨号器
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        } else {
            // This toast is shown only while the order details have not loaded; a loaded order
            // with an empty phone still goes on to the dial intent.
            Toast.makeText(this, "该司机没有手机号", Toast.LENGTH_SHORT).show();
        }
    }

    private void Permissionx() {
        String permission = Manifest.permission.CALL_PHONE;
        String[] permissions = {permission};
        int tag = 100;
        ActivityCompat.requestPermissions(this, permissions, tag);
    }

    /**
     * Acts as a one-shot fix: the first non-null location stops and destroys the client, so no
     * further updates arrive.
     */
    public class MyLocationListenner implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location == null) return;

            if (mLocClient != null && mLocClient.isStarted()) {
                mLocClient.stopLocation();
                mLocClient.onDestroy();
            }
            location.getErrorCode();
        }
    }

    public void startTimer() {
        // The task runs on the Timer's own thread, so it only posts a message and leaves the
        // network and UI work to the handler on the main thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        timer = new Timer();
        // First tick runs immediately, then every 2000 ms.
        timer.schedule(timerTask, 0, 2000);
    }

    public class RoutePlanResultListener implements RouteSearch.OnRouteSearchListener {
        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            //驾车路线规划查询结果回调。
            if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                // Only the first path is drawn; any other paths returned are ignored.
                if (result != null && result.getPaths().size() > 0) {
                    if (result.getPaths().size() >= 1) {
                        LatLng p1 = new LatLng(result.getStartPos().getLatitude(), result.getStartPos().getLongitude());
                        LatLng p2 = new LatLng(result.getTargetPos().getLatitude(), result.getTargetPos().getLongitude());
                        DrivingRouteOverlay overlay = new DrivingRouteOverlay(TaxiDriverActivity.this, mAmap,
                                (DrivePath) result.getPaths().get(0), p1, p2);
                        mRouteOverlay = overlay;
                        // The overlay is also registered as the map's marker click listener, so
                        // marker taps on the map go to it.
                        mAmap.setOnMarkerClickListener(overlay);
                        overlay.addToMap();
                        overlay.zoomToSpan();
                    } else {
                        Log.d("route result", "结果数<0");
                    }
                }
            }
        }

        @Override
        public void onBusRouteSearched(BusRouteResult result, int rCode) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult result, int rCode) {

        }
    }

    @Override
    public void onDestroy() {
        // Tear-down order: map view, then the location client, then the polling timer, so no timer
        // message is posted to a view that has been destroyed.
        if (mAmap != null) {
            mAmap.setMyLocationEnabled(false);
        }
        mMapView.onDestroy();
        mMapView = null;
        // 退出时销毁定位
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stopLocation();
            mLocClient.onDestroy();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
        // Result code 2001 is also set after a successful cancel, so the caller gets the same code
        // in both cases.
        this.setResult(2001);
        this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Created at field init on the main thread, so it is bound to the main looper and
     * handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            second++;
            // Ticks come every 2 s, so the status is polled every 4 s: ticks at 0, 2, 4 and 6 s
            // give second = 1, 2, 3, 4, and requests go out at 2 s and 6 s.
            if (second % 2 == 0) {
                getOrderStatus();
            }
        }
    };

    /**
     * 获取订单状态
     **/
    public void getOrderStatus() {
        // Polling stays quiet until the details reply has set the order; a lost network shows a
        // toast on every poll.
        if (mTaxiOrderDetails == null) {
            return;
        }
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", mTaxiOrderDetails.getPassengerMobile());
        map.put("orderUuid", mTaxiOrderDetails.getUuid());
        map.put("didaOrderUuid", mTaxiOrderDetails.getOrderNo());
        // The reply is handled under id 68 in onFindDataCallBack.
        fc.getZhidaBusFinder(64).didaRequest(68, "http://203.0.113.10:18057/api/getOrderStatus", this, map);
    }

    /**
     * 获取订单详情
     **/
    public void getOrderDetails(String orderUuid) {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderUuid);
        // The reply is handled under id 67; a failure shows the "no data" toast in
        // onFailedCallBack.
        fc.getZhidaBusFinder(64).didaRequest(67, "http://203.0.113.10:18057/api/order/getOrderByID", this, map);
    }

    /**
     * 发送安全短信
     **/
    public void sendSecuritySms() {
        if (mTaxiOrderDetails == null) {
            return;
        }
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", mTaxiOrderDetails.getPassengerMobile());
        map.put("plateNo", mTaxiOrderDetails.getCarPlate());
        map.put("originAddress", mTaxiOrderDetails.getOriginAddress());
        map.put("destAddress", mTaxiOrderDetails.getDestAddress());
        startProgressDialog("正在加载...");
        // A progress dialog is opened before the call; both callbacks close it.
        fc.getZhidaBusFinder(79).didaRequest(79, "http://203.0.113.10:18057/api/order/sendSecuritySms", this, map);
    }

    /**
     * 取消订单
     **/
    public void cancelOrder() {
        if (mTaxiOrderDetails == null) {
            return;
        }
        startProgressDialog("正在加载...");
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", mTaxiOrderDetails.getPassengerMobile());
        map.put("orderId", mTaxiOrderDetails.getUuid());
        map.put("didaOrderUuid", mTaxiOrderDetails.getOrderNo());
        // A successful reply (id 69) stops the timer, sets result 2001 and closes the activity.
        fc.getZhidaBusFinder(64).didaRequest(69, "http://203.0.113.10:18057/api/cancelOrder", this, map);
    }

    @Override
    @UiThread
    public void onFindDataCallBack(int requestId, Object object) {
        // Every reply closes the progress dialog, even those for requests that never opened one,
        // such as status polls.
        this.stopProgressDialog();
        try {
            String str = (String) object;
            System.out.println(str);
            // Any parse or cast failure in a branch is caught at the end, so a bad reply is logged
            // and the screen is left unchanged.
            switch (requestId) {
                case 67: {
                    // A null parse result means no usable order, so the activity closes; otherwise
                    // the status label and route come from the loaded details.
                    TaxiOrderDetails d = JSON.parseObject(str, TaxiOrderDetails.class);
                    if (d == null) {
                        this.finish();
                        return;
                    }
                    this.mTaxiOrderDetails = d;
                    this.showOrderStatus(this.mTaxiOrderDetails.getMainStatus());
                    this.drawDriving(mTaxiOrderDetails);
                }
                break;
                case 79: {
                    // The reply is a plain code: "0" means sent, so the share button is hidden to
                    // block repeats; "-1" means no emergency contact, so the user is sent to set
                    // one up.
                    if ("0".equals(str)) {
                        ToastUtil.showShort("分享成功");
                        btnShareTime.setVisibility(View.GONE);
                    } else if ("-1".equals(str)) {
                        ToastUtil.showShort("没有找到紧急联系人");
                        TaxiSecurityActivity_.intent(this).start();
                    } else {
                        ToastUtil.showShort("发送失败");
                    }
                }
                break;
                case 69: {
                    // Polling is stopped before finishing so no more status requests go out for a
                    // cancelled order.
                    if (timer != null) {
                        timer.cancel();
                    }
                    this.setResult(2001);
                    this.finish();
                }
                break;
                case 68: {
                    // The status reply wraps the ride as a JSON string under "taxiRide", which is
                    // parsed a second time into TaxiRide.
                    JSONObject js = new JSONObject(str);
                    TaxiRide v = JSON.parseObject(js.getString("taxiRide"), TaxiRide.class);
                    if (v == null) {
                        return;
                    }
                    // Statuses 0 and 1 mean no driver has taken the order, so this screen gives
                    // way to TaxiGrabActivity for the same order and closes.
                    if (v.status == 0 || v.status == 1) {
                        if (this.mTaxiOrderDetails != null) {
                            TaxiGrabActivity_.intent(this).extra("orderUuid", this.mTaxiOrderDetails.getUuid()).start();
                            finish();
                        }
                        return;
                    }
                    // Statuses 6 to 8 stop polling here; showOrderStatus then closes this screen
                    // and opens TaxiDetailsActivity.
                    if (v.status == 6 || v.status == 7 || v.status == 8) {
                        stopTime();
                    }
                    // Reaching this point means a driver has taken the order, so the driver panel
                    // is shown.
                    driverInfo.setVisibility(View.VISIBLE);
                    showOrderStatus(v.status);
                    mDriverInfo = v.driverInfo;
                    if (mDriverInfo != null) {
                        // The local order copy is updated too, so later share SMS and call actions
                        // use the driver's current plate and phone.
                        mTaxiOrderDetails.setCarPlate(mDriverInfo.carPlate);
                        carPlateTv.setText(mDriverInfo.carPlate);
                        driverNameTv.setText(mDriverInfo.nickname);
                        taxiCompanyTv.setText(mDriverInfo.taxiCompany);
                        mTaxiOrderDetails.setDriverName(mDriverInfo.nickname);
                        mTaxiOrderDetails.setDriverPhone(mDriverInfo.phone);
                        mTaxiOrderDetails.setMainStatus(v.status);
                        mTaxiOrderDetails.setDriverCompanyName(mDriverInfo.taxiCompany);
                    }
                    // The marker moves only when the reply carries a location; otherwise the last
                    // one stays.
                    if (v.driverLocation != null) {
                        drawDriverMarker(v.driverLocation);
                    }
                }
                break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @UiThread
    public void onFailedCallBack(int requestId, Object object) {
        this.stopProgressDialog();
        // Only the details request (67) and id 77 give the user feedback on failure; other
        // failures just close the progress dialog.
        if (requestId == 67) {
            ToastUtil.showShort("没有数据");
        }
        if (requestId == 77) {
            ToastUtil.showShort("评价完成");
        }
    }

    public void showOrderStatus(int status) {
        // The walk-to-start button is hidden by default and shown again only for statuses 1 to 3;
        // any other status leaves the label text as it was.
        gotoStartBtn.setVisibility(View.GONE);
        switch (status) {
            case 1:
                orderStatusTv.setText("等待司机抢单");
                gotoStartBtn.setVisibility(View.VISIBLE);
                break;
            case 2://已接单，正接驾单

                orderStatusTv.setText("已接单，正接驾单");
                gotoStartBtn.setVisibility(View.VISIBLE);
                break;
            case 3://车主到达乘客起点
                orderStatusTv.setText("车主到达乘客起点");
                gotoStartBtn.setVisibility(View.VISIBLE);
                break;
            case 4://接到乘客，行程中
                // Once the passenger is on board, cancelling is no longer offered.
                btnCancelOrder.setVisibility(View.GONE);
                orderStatusTv.setText("接到乘客，行程中");
                break;
            case 5://送达乘客目的地
                orderStatusTv.setText("送达乘客目的地");
                btnCancelOrder.setVisibility(View.GONE);
                // Arrival ends polling, but the screen stays open until a paid status closes it.
                stopTime();
                break;
            case 6://已支付（线下）
            case 7:
            case 8: {
                btnCancelOrder.setVisibility(View.GONE);
                orderStatusTv.setText("已支付（线下）");
                stopTime();
                // Paid statuses finish this screen and open the details screen for the same order,
                // which reads mTaxiOrderDetails, so this relies on the details having loaded.
                this.finish();
                TaxiDetailsActivity_.intent(this).extra("orderUuid", mTaxiOrderDetails.getUuid()).start();
                break;
            }
        }
    }

    public void stopTime() {
        // Cancelling a Timer cannot be undone, so polling cannot restart in this instance without
        // a new call to startTimer.
        if (timer != null) {
            timer.cancel();
        }
    }
}
