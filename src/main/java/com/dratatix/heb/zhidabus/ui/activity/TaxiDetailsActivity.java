/*
 * Shows one taxi order: it fetches its details by the "orderUuid" extra, fills the text views and
 * draws the driving route on the map. afterViews sends the details request (id 67), prepares the
 * map, and starts location updates and the route searcher. The response arrives in
 * onFindDataCallBack, which stores mTaxiOrderDetails, sets button visibility by order status and
 * calls drawDriving. RoutePlanResultListener then places the first route path as an overlay.
 * Evaluation goes through EvaluateDialog, then onInputComplete, then request 77. Invoicing starts
 * InvoiceActivity_, and onActivityResult hides whichever button the returning result code
 * indicates.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.amap.api.maps.model.LatLng;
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
import com.dratatix.heb.zhidabus.model.TaxiOrderDetails;
import com.dratatix.heb.zhidabus.ui.view.overlay.DrivingRouteOverlay1;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.EvaluateDialog;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.InPutCompleted;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class TaxiDetailsActivity extends BaseActivity implements InPutCompleted,FinderCallBack {

    public TextView taxiCompanyTv;
    public TextView priceTv;
    public TextView timeTv;
    LinearLayout driverInfo;
    public TextView carPlateTv;
    public TextView driverNameTv;
    public Button gotoStartBtn;
    public TextView startTv;
    public TextView endTv;
    public TextView orderStatusTv;
    public MapView mMapView;
    public TextView distanceTv;
    public TextView btnCallPhone;
    public Button btnInvoice;
    public Button btnEvaluate;

    /**
     * Static, so it is shared by every instance; onDestroy clears it only while it still belongs
     * to this instance's map view.
     */
    public static AMap mAmap;
    RouteSearch mSearch = null;
    DrivingRouteOverlay1 mRouteOverlay = null;

    public static Prefs_ prefs;

    FinderController fc;
    AMapLocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Stays null until the details response parses; btnInvoice and onInputComplete read it.
     */
    TaxiOrderDetails mTaxiOrderDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_details);
        afterViews(savedInstanceState);
    }

    void afterViews(Bundle savedInstanceState){
        setTitleText("订单详情");

        String orderUuid = getIntent().getStringExtra("orderUuid");
        // With a blank id the activity finishes and returns before the map or location client is
        // ever created.
        if (StringUtils.isBlank(orderUuid)){
            ToastUtil.showShort("没有数据");
            finish();
            return;
        }
        // The response handler uses mAmap and mSearch through drawDriving, and both are assigned
        // in the lines below.
        getOrderDetails(orderUuid);

        // The MapView must receive onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        mAmap = mMapView.getMap();

        initData();
    }

    public void initData(){
        try {
            // A failure starting location is only logged; the map setup below still runs.
            mLocClient = new AMapLocationClient(this);
            mLocClient.setLocationListener(myListener);
            mLocClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAmap.clear();
        mAmap.setTrafficEnabled(true);

        // Prefs keep coordinates as raw long bits, so longBitsToDouble restores the double; a
        // stored 0L decodes to 0.0.
        Double startLng = Double.longBitsToDouble(prefs.lonitude().get());
        Double startLat = Double.longBitsToDouble(prefs.latitude().get());
        LatLng latlng;
        // A latitude or longitude at or below zero takes the fixed fallback position; for example
        // a stored 0.0 longitude uses the hard-coded point.
        if (startLng<=0 || startLat<=0){
            latlng = new LatLng(45.661114, 126.665953);//定位失败，默认位置
        }else {
            latlng = new LatLng(startLat, startLng);
        }
        // Zooms to level 18 here; the later newLatLng call recenters on the same point without
        // changing that zoom.
        mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18.0f));

        RoutePlanResultListener listener = new RoutePlanResultListener();
        try {
            // If construction throws, mSearch stays null and drawDriving's catch absorbs the
            // resulting failure.
            mSearch = new RouteSearch(this);
            mSearch.setRouteSearchListener(listener);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        mAmap.animateCamera(CameraUpdateFactory.newLatLng(latlng));

    }

    public void getOrderDetails(String orderUuid){
        startProgressDialog("正在加载...");
        // When offline the dialog is dismissed and no request is sent, so the views keep their
        // layout defaults.
        if (!AndroidUtil.isNetworkConnected(this)) {
            stopProgressDialog();
            ToastUtil.showShort("网络异常");
        }else {
            Map<String,String> params = new HashMap<String,String>();
            params.put("orderId", orderUuid);

            // Request id 67 is the value both onFindDataCallBack and onFailedCallBack switch on.
            fc.getZhidaBusFinder(64)
                    .didaRequest(67, "http://203.0.113.10:18057/api/order/getOrderByID", this, params);
        }
    }


    /**
     * 画路径
     * @param taxiOrderDetails
     */
    public void drawDriving(TaxiOrderDetails taxiOrderDetails){
        LatLng latLng;//起始点
        LatLng latLngEnd;//终点
        try {
            latLng = new LatLng(taxiOrderDetails.getOriginLat(),taxiOrderDetails.getOriginLng());
            latLngEnd = new LatLng(taxiOrderDetails.getDestLat(),taxiOrderDetails.getDestLng());

            // The camera first centres on the origin; after a route is found, zoomToSpan reframes
            // it to the whole path.
            mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0f));

            LatLonPoint startLat = new LatLonPoint(latLng.latitude, latLng.longitude);
            LatLonPoint endLat = new LatLonPoint(latLngEnd.latitude, latLngEnd.longitude);

            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLat, endLat);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null,null);

            // The result is delivered to RoutePlanResultListener.onDriveRouteSearched rather than
            // returned here.
            mSearch.calculateDriveRouteAsyn(query);// 异步路径规划
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void btnInvoice(){
        // Clicks are ignored until the details have loaded; request code 1001 is never checked in
        // onActivityResult.
        if (mTaxiOrderDetails == null) return;
        InvoiceActivity_.intent(this).extra("orderId",mTaxiOrderDetails.getUuid()).extra("orderFare", String.valueOf(mTaxiOrderDetails.getPrice())).startForResult(1001);
    }

    void btnEvaluate(){
        EvaluateDialog mEvaluateDialog = new EvaluateDialog();
        // The dialog reports the user's input back through onInputComplete.
        mEvaluateDialog.setInPutCompleted(TaxiDetailsActivity.this);
        mEvaluateDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onDestroy() {
        // The identity check keeps this instance from clearing a static map that another instance
        // has since taken over.
        if (mAmap != null && mAmap == mMapView.getMap()) {
            mAmap.setMyLocationEnabled(false);
            mAmap = null;
        }
        mMapView.onDestroy();
        mMapView = null;
        // The client is stopped and destroyed only if it was created and started.
        if(mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stopLocation();
            mLocClient.onDestroy();
        }
        super.onDestroy();
        setResult(2001);
        finish();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so RESULT_OK from any started activity hides the
        // invoice button and -2 hides the evaluate button.
        if(resultCode == RESULT_OK){
            btnInvoice.setVisibility(View.GONE);
        }
        if (resultCode == -2)
            btnEvaluate.setVisibility(View.GONE);

    }

    @Override
    public void onInputComplete(Map params) {
        // A null map means the dialog gave no input, so no request is made.
        if (params == null) return;
        String evaluate = (String) params.get("evaluate");
        String userAccount = prefs.userAccount().get();
        Map<String,String> param = new HashMap<String,String>();
        param.put("userAccount",userAccount);
        // Requires mTaxiOrderDetails to be loaded already, because its uuid is read without a null
        // check.
        param.put("orderId",mTaxiOrderDetails.getUuid());
        param.put("evaluate", evaluate);
        startProgressDialog("正在加载...");
        // Request id 77 leads to the evaluate button being hidden on success and shown again on
        // failure.
        fc.getZhidaBusFinder(77).
                didaRequest(77, "http://203.0.113.10:18057/api/order/saveEvaluate", TaxiDetailsActivity.this, param);
    }

    public class RoutePlanResultListener implements RouteSearch.OnRouteSearchListener {
        @Override
        public void onBusRouteSearched(BusRouteResult arg0, int result) {
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            // Only the first returned path is drawn; an error code, a null result or an empty path
            // list shows a toast instead.
            if (errorCode == AMapException.CODE_AMAP_SUCCESS
                    && result != null && result.getPaths().size() > 0) {
                // 取得搜索到的路线信息
                final DrivePath drivePath = result.getPaths().get(0);
                mRouteOverlay = new DrivingRouteOverlay1(
                        mAmap);
                // The overlay also becomes the map's marker click listener, replacing any earlier
                // one.
                mAmap.setOnMarkerClickListener(mRouteOverlay);
                mRouteOverlay.setData(drivePath);
                mRouteOverlay.addToMap();
                mRouteOverlay.zoomToSpan();
            } else {
                Toast.makeText(TaxiDetailsActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onRideRouteSearched(RideRouteResult arg0, int result) {
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult arg0, int result) {
        }

    }

    public class MyLocationListenner implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // Fixes that are null or have a non-zero error code are ignored; each valid fix only
            // recenters the camera.
            if (location == null || location.getErrorCode() != 0) {
                return;
            }
            LatLng mylocationlatlng = new LatLng(location.getLatitude(),location.getLongitude());
            mAmap.animateCamera(CameraUpdateFactory.newLatLng(mylocationlatlng));

        }

    }


    @Override
    public void onFindDataCallBack(int id, Object object) {
        // The progress dialog is stopped before parsing, whatever the outcome.
        stopProgressDialog();
        try {
            // A non-String payload or malformed JSON throws here and is caught below, which shows
            // the no-data toast.
            String json = (String) object;
            System.out.println(json);
            switch (id) {
                case 67://订单详情
                    TaxiOrderDetails toc = JSON.parseObject(json, TaxiOrderDetails.class);
                    // A response that parses to null closes the activity.
                    if (toc == null){
                        finish();
                        return;
                    }
                    mTaxiOrderDetails = toc;

                    showOrderStatus(toc.getMainStatus());
                    // In status 6 or 7, evaluate and invoice are each offered only while their
                    // timestamp is blank, so an order already evaluated or invoiced hides that
                    // button.
                    if (toc.getMainStatus() ==6 || toc.getMainStatus() == 7){
                        if (StringUtils.isBlank(toc.getEvaluateTime())){
                            btnEvaluate.setVisibility(View.VISIBLE);
                        }
                        if (StringUtils.isBlank(toc.getInvoiceTime())){
                            btnInvoice.setVisibility(View.VISIBLE);
                        }
                    }
                    if (StringUtils.isNotBlank(toc.getDriverName())){
                        driverInfo.setVisibility(View.VISIBLE);
                        carPlateTv.setText(toc.getCarPlate());
                        driverNameTv.setText(toc.getDriverName());
                        taxiCompanyTv.setText(toc.getDriverCompanyName());
                    }
                    // A price or distance of zero or less leaves that field's text unchanged.
                    if (toc.getPrice() > 0){
                        priceTv.setText("本次金额:"+toc.getPrice()+"元");
                    }
                    if (toc.getDistance() > 0){
                        distanceTv.setText("本次里程:"+toc.getDistance()+"公里");
                    }
                    startTv.setText(toc.getOriginAddress());
                    endTv.setText(toc.getDestAddress());
                    // The route search needs mSearch and mAmap, which afterViews set up before
                    // this response is handled.
                    drawDriving(toc);
                    break;
                case 77://评价
                    // Hides the button after a successful save so the same order is not evaluated
                    // twice from this screen.
                    btnEvaluate.setVisibility(View.GONE);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort("没有数据");
        }
    }

    public void showOrderStatus(int status){
            // Statuses other than 6, 7 and 8 leave the status text as it was.
            switch (status){
                case 6:
                case 7://行程结束
                    orderStatusTv.setText("行程已结束,感谢你的乘坐");
                    break;
                case 8://行程取消
                    orderStatusTv.setText("行程已取消");
                    break;
            }
    }

    @Override
    public void onFailedCallBack(int id, Object object) {
        stopProgressDialog();
        switch (id) {
            // Ids 67 and 65 share the same no-data toast.
            case 67:
            case 65:
                ToastUtil.showShort("没有数据");
                break;
            case 77://评价
                // Shows the button again, which onInputComplete's flow may have hidden, so the
                // user can retry.
                btnEvaluate.setVisibility(View.VISIBLE);
                ToastUtil.showShort("评价失败");
                break;

        }
    }
}
