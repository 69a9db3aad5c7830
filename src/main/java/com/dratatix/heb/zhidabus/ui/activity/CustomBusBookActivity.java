/*
 * Detail screen for one custom bus line, where the user picks a seat count and books. afterViews
 * reads the line from the bd bundle, starts the map view, fills the labels and asks for the line's
 * stops with request code 76. The counter buttons move bookNum between 1 and the free seats, and
 * btnSave posts the booking with request code 74. Both replies arrive in onFindDataCallBack, which
 * closes the screen after a booking. The map view's lifecycle calls are forwarded from the
 * activity's own.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.db.CustomBusLineModel;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 定制巴士预定详情
 */

public class CustomBusBookActivity extends BaseActivity implements FinderCallBack {

    TextView planNoTv;
    TextView tripDateTv;
    TextView tripNumTv;
    TextView startStationTv;
    TextView endStationTv;
    TextView tripPriceTv;
    TextView bookNumTv;
    TextView sendTimeTv;

    FinderController fc; // 服务类

    Prefs_ prefs;

    public MapView mMapView;
    AMap mAmap;
    /**
     * Starts at 1, and the counter buttons keep it between 1 and seatNum.
     */
    int bookNum = 1;
    /**
     * Free seats: the line's maxNum minus its bookNum. For example, 40 and 35 give 5, so the
     * counter stops at 5.
     */
    int seatNum = 1;
    CustomBusLineModel customBusLine = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_bus_book);
        afterViews(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    void afterViews(Bundle savedInstanceState) {
        setTitleText("线路预订");
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bd");
        if (bundle == null) {
            ToastUtil.showShort("没有数据");
            finish();
            return;
        }
        // The map view needs onCreate with the saved state before getMap is called on it.
        mMapView.onCreate(savedInstanceState);
        mAmap = mMapView.getMap();
        customBusLine = (CustomBusLineModel) bundle.getSerializable("customBusLine");

        if (customBusLine == null) {
            ToastUtil.showShort("没有数据");
            finish();
            return;
        }
        // An exception while filling the labels or sending the stops request is printed, and the
        // screen stays open.
        try {
            seatNum = customBusLine.maxNum - customBusLine.bookNum;
            planNoTv.setText("编号" + customBusLine.planNo);
            tripNumTv.setText("还差" + seatNum + "人");
            startStationTv.setText(customBusLine.startStation);
            endStationTv.setText(customBusLine.endStation);
            tripPriceTv.setText("¥" + customBusLine.busPrice);
            sendTimeTv.setText("发车时间:" + customBusLine.sendTime);
            getCustomBusSite(customBusLine.lineId);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void surplusNumBtn() {
        //到1不再减
        if (bookNum == 1) {
            return;
        }
        --bookNum;
        bookNumTv.setText(String.valueOf(bookNum));
    }

    void addNumBtn() {

        // If seatNum is 0 or negative, bookNum already reaches it, so the button does nothing.
        if (bookNum >= seatNum) {
            return;
        }
        ++bookNum;
        bookNumTv.setText(String.valueOf(bookNum));
    }


    @Override
    public void onFindDataCallBack(int reqcode, Object obj) {
        // Request code 74 is the booking reply; 76 is the stops reply and is only printed. Both
        // close the progress dialog, though in this class only btnSave opens one.
        stopProgressDialog();
        String json = (String) obj;
        try {
            switch (reqcode) {
                case 74:

                    ToastUtil.showShort("保存成功");
                    finish();
                    break;
                case 76:
                    System.out.println("=====json===" + json);

                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailedCallBack(int reqcode, Object msg) {
        stopProgressDialog();
        ToastUtil.showShort((String) msg);
    }

    /**
     * 获取定制巴士线路站点
     */
    public void getCustomBusSite(String lineId) {

        // Sent through saveCustomBusBook but with request code 76, which the callback tells apart
        // from a booking.
        Map<String, String> params = new HashMap<String, String>();
        params.put("lineId", lineId);
        fc.getZhidaBusFinder(76).saveCustomBusBook(
                "http://app.bus.example/busQInterfaceHEB/v1.0/customBus/getCustomBusSite", this, params);
    }

    public void drawDriving(LatLng mStartLatLng, LatLng mEndLatLng) {
        try {
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(mStartLatLng, 18);
            mAmap.animateCamera(mCameraUpdate);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void btnSave() {

        // Checks the network first, then that a user id is stored, before building the request.
        // customBusLine cannot be null here, because afterViews finishes the screen when it is
        // missing.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        String userId = prefs.userId().get();
        String userAccount = prefs.userAccount().get();
        if (userId == null || "".equals(userId)) {
            ToastUtil.showShort(" 请先登录！");
            return;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("userPhone", userAccount);
        params.put("planId", customBusLine.id);
        params.put("lineId", customBusLine.lineId);
        params.put("planNo", customBusLine.planNo);
        params.put("userId", userId);
        params.put("lineName", customBusLine.lineName);
        params.put("sendTime", customBusLine.sendTime);
        params.put("startStation", customBusLine.startStation);
        params.put("endStation", customBusLine.endStation);
        // The count chosen with the counter buttons, sent as a string along with the line's price.
        params.put("bookNum", String.valueOf(bookNum));//乘车人的数量
        params.put("busPrice", String.valueOf(customBusLine.busPrice));
        //开启等待dialog
        startProgressDialog("正在加载...");

        fc.getZhidaBusFinder(74).saveCustomBusBook(
                "http://app.bus.example/busQInterfaceHEB/v1.0/customBus/saveBusBook", this, params);

    }

}
