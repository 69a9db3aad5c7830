/*
 * Shows a passenger's taxi order on an AMap view while waiting for a driver to take it. afterViews
 * reads the orderUuid extra, requests the order details, prepares the map and route search, and
 * starts a one-second Timer. Its ticks, relayed through a Handler to the UI thread, poll the order
 * status every second tick and, after 180 ticks, ask whether to keep waiting. Successful server
 * replies arrive in onFindDataCallBack, keyed by request id: 67 stores the details and draws the
 * driving route, 68 is a status poll and 69 a finished cancel. Once the status moves past waiting,
 * the screen finishes and opens TaxiDriverActivity_ or TaxiDetailsActivity_ with the order id.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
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
import com.dratatix.heb.zhidabus.model.TaxiOrder;
import com.dratatix.heb.zhidabus.model.TaxiOrderDetails;
import com.dratatix.heb.zhidabus.model.TaxiRide;
import com.dratatix.heb.zhidabus.ui.view.overlay.DrivingRouteOverlay1;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class TaxiGrabActivity extends BaseActivity implements FinderCallBack{
	/**
	 * Recreated by each startTimer call, since a cancelled Timer cannot schedule again.
	 */
	Timer timer = null;
	TimerTask timerTask = null;
	RouteSearch mSearch = null;
	DrivingRouteOverlay1 mRouteOverlay = null;
	/**
	 * Static, so it is shared by every instance of this class and overwritten in each afterViews.
	 */
	public static AMap mAmap;
	public MapView mMapView;
	public TextView timeTv;
	public static Prefs_ prefs;
	FinderController fc;
	/**
	 * Stays null until the first details reply with id 67 arrives; cancelOrder and getOrderStatus
	 * do nothing until then.
	 */
	TaxiOrderDetails mTaxiOrderDetails;
	TaxiOrder taxiOrder = null;
	/**
	 * Set to 1 by the back key so that a confirmed cancel also closes the screen at once; at 0 the
	 * screen closes only when the cancel reply with id 69 arrives.
	 */
	int mCloseType = 0;
	/**
	 * Ticks counted by the Handler since the current timer started; reset to 0 when the user
	 * chooses to keep waiting.
	 */
	int second = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taxi_grab);
		// Runs after setContentView so the map and time views that TaxiGrabActivity_ binds during
		// that call are already set when afterViews uses them.
		afterViews(savedInstanceState);
	}

	void afterViews(Bundle savedInstanceState) {
		setTitleText("出租车");
		
		String orderUuid = getIntent().getStringExtra("orderUuid");
		// A missing or blank order id ends the screen before the map or the timer is set up.
		if(StringUtils.isBlank(orderUuid)){
			ToastUtil.showShort("没有数据");
			this.finish();
			return;
		}
		getOrderDetails(orderUuid);
		mMapView.onCreate(savedInstanceState);
		mAmap = mMapView.getMap();
		initData();
		startTimer();
	}
	
	/**
	 * When offline, the progress dialog is dismissed at once; otherwise it stays up until
	 * onFindDataCallBack or onFailedCallBack closes it.
	 */
	public void  getOrderDetails(String orderUuid){
		startProgressDialog("正在加载...");
		if(!AndroidUtil.isNetworkConnected(this)){
			stopProgressDialog();
			ToastUtil.showShort("网络异常");
		}else{
			Map<String, String> parm = new HashMap<String, String>();
			parm.put("orderId", orderUuid);
			// Request id 67 makes the reply land in the case 67 branch of onFindDataCallBack.
			fc.getZhidaBusFinder(64).
			didaRequest(67,"http://203.0.113.1:18057/api/order/getOrderByID", this,parm);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is consumed here so the activity is not closed directly; the cancel dialog decides
		// instead.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			btnCancelOrder();
			// The flag is read only when a dialog button is pressed, so setting it after the
			// dialog is shown still takes effect.
			mCloseType = 1;
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	public void initData() {
		// Clears earlier overlays, then turns on the location layer and traffic; the listener
		// created below draws the route once drawDriving's search answers.
		mAmap.clear();
		mAmap.setMyLocationEnabled(true);
		mAmap.setTrafficEnabled(true);
		RoutePlanResultListener listener = new RoutePlanResultListener();
		try {
			// On AMapException the error is only printed and mSearch stays null.
			mSearch = new RouteSearch(TaxiGrabActivity.this);
			mSearch.setRouteSearchListener(listener);
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}
	
	void btnCancelOrder(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
	    builder.setMessage("是否取消订单 ?"); 
	    builder.setTitle("提示"); 
	    builder.setPositiveButton("确定", 
	            new android.content.DialogInterface.OnClickListener() { 
	                @Override 
	                public void onClick(DialogInterface dialog, int which) { 
	                    // Confirming stops the ticks first, so this timer queues no further status
	                    // polls while the order is being cancelled.
	                    timer.cancel();
	    				cancelOrder();
	    				// Only a back-key cancel closes the screen here; a button cancel waits for
	    				// the reply with id 69.
	    				if(mCloseType == 1){
	    					finish();
	    				}
	                } 
	            }); 
	    builder.setNegativeButton("取消", 
	            new android.content.DialogInterface.OnClickListener() { 
	                @Override 
	                public void onClick(DialogInterface dialog, int which) { 
	                } 
	            }); 
	    builder.create().show();
	}
	
	void waitOrder(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
	    // Shown at tick 180, with the timer already cancelled by the Handler.
	    builder.setMessage("是否继续等待司机接单 ?"); 
	    builder.setTitle("提示"); 
	    builder.setPositiveButton("是", 
	            new android.content.DialogInterface.OnClickListener() { 
	                @Override 
	                public void onClick(DialogInterface dialog, int which) { 
	                    // a cancelled Timer cannot be rescheduled, so start a fresh one
	                    second = 0;
	                    startTimer();
	                } 
	            }); 
	    builder.setNegativeButton("否", 
	            new android.content.DialogInterface.OnClickListener() { 
	                @Override 
	                public void onClick(DialogInterface dialog, int which) { 
	                    // Declining cancels the order as the cancel dialog does, but there is no
	                    // timer to stop, since it was cancelled at tick 180.
	                    cancelOrder();
	    				if(mCloseType == 1){
	    					finish();
	    				}
	                } 
	            }); 
	    builder.create().show();
	}
	
	public class RoutePlanResultListener implements RouteSearch.OnRouteSearchListener{
		@Override
		public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
			
		}

		@Override
		public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            // Only error code 1000 leads to drawing; any other code, or a result with no paths,
            // shows the not-found toast.
            if (errorCode == 1000) {
                if (result != null && result.getPaths()
                        .size() > 0) {
                    // The first path is drawn; its overlay is kept in mRouteOverlay and also
                    // receives marker clicks.
                    DrivePath drivePath = result.getPaths()
                            .get(0);
                    DrivingRouteOverlay1 drivingRouteOverlay = new DrivingRouteOverlay1(
                            mAmap);
                    mRouteOverlay = drivingRouteOverlay;
                    mAmap.setOnMarkerClickListener(drivingRouteOverlay);
                    drivingRouteOverlay.setData(drivePath);
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else {
                	Toast.makeText(TaxiGrabActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
            } else {
            	Toast.makeText(TaxiGrabActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            }
		}

		@Override
		public void onRideRouteSearched(RideRouteResult arg0, int arg1) {
			
		}

		@Override
		public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {
			
		}
	}
	
	public void drawDriving(TaxiOrderDetails taxiOrderDetails) {
		try {
			// Origin and destination come straight from the order; the camera is centered on the
			// origin at zoom 18 before the asynchronous drive search, whose answer arrives in
			// onDriveRouteSearched.
			LatLng latlng1 = new LatLng(taxiOrderDetails.getOriginLat(), taxiOrderDetails.getOriginLng());
			LatLng latlng2 = new LatLng(taxiOrderDetails.getDestLat(), taxiOrderDetails.getDestLng());
			CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latlng1, 18);
			mAmap.animateCamera(update);
			LatLonPoint startPoint = new LatLonPoint(latlng1.latitude, latlng1.longitude);
			LatLonPoint endPoint = new LatLonPoint(latlng2.latitude, latlng2.longitude);
			RouteSearch.FromAndTo ft = new RouteSearch.FromAndTo(startPoint, endPoint);
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(ft, 0, null, null, null);
			mSearch.calculateDriveRouteAsyn(query);
		} catch (Exception e) {
			// Any exception is only printed, and no route is drawn.
			e.printStackTrace();
		}
	}

	public void startTimer() {
		// 时间转盘参数设置
		timerTask = new TimerTask() {
			@Override
			public void run() { // 时间到执行run方法内任务
				// The Timer thread must not touch views, so it posts a message and the Handler
				// does the work.
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);	
			}
		};
		timer = new Timer();
		// The first tick fires right away, then one follows every 1000 ms.
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this activity, the
	 * main thread, so handleMessage may update timeTv.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			second++;
			timeTv.setText(""+second);
			// Example: ticks 2, 4 and so on up to 180 each poll the status, 90 polls in all before
			// the prompt; tick 180 both polls and stops the timer.
			if(second%2 == 0){
				getOrderStatus();
			}
			if(second == 180){
				timer.cancel();
				waitOrder();
			}
		}
	};
	
	@Override
	public void onDestroy() {
		if(mAmap != null){
			mAmap.setMyLocationEnabled(false);
		}
		mMapView.onDestroy();
		mMapView = null;
		if(timer != null){
			// Cancelled here too, so the Timer thread stops posting to the handler once the screen
			// is gone.
			timer.cancel();
		}
		super.onDestroy();
	}
	
	public void cancelOrder() {
		// Before the first details reply there is nothing to cancel, so the call does nothing.
		if(mTaxiOrderDetails == null){
			return;
		}
		if(!AndroidUtil.isNetworkConnected(this)){
			ToastUtil.showShort("网络异常");
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", mTaxiOrderDetails.getPassengerMobile());
			params.put("orderId", mTaxiOrderDetails.getUuid());
			params.put("didaOrderUuid", mTaxiOrderDetails.getOrderNo());
			// The reply with id 69 just finishes the screen in onFindDataCallBack.
			fc.getZhidaBusFinder(64).
			didaRequest(69,"http://203.0.113.1:18057/api/cancelOrder", this,params);
		}
	}
	
	public void getOrderDetails() {
		if(!AndroidUtil.isNetworkConnected(this)){
			ToastUtil.showShort("网络异常");
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", taxiOrder.getPhone());
			params.put("orderId", taxiOrder.getDidaUuid());
			fc.getZhidaBusFinder(64).
			didaRequest(67,"http://203.0.113.1:18057/api/getOrderDetails", this,params);
		}
	}
	
	public void getOrderStatus() {
		// Polls are skipped until the details are known, since the request needs their phone
		// number and ids.
		if(mTaxiOrderDetails == null){
			return;
		}
		
		if(!AndroidUtil.isNetworkConnected(this)){
			ToastUtil.showShort("网络异常");
		}else{
			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", mTaxiOrderDetails.getPassengerMobile());
			params.put("orderUuid", mTaxiOrderDetails.getUuid());
			params.put("didaOrderUuid", mTaxiOrderDetails.getOrderNo());
			// The reply with id 68 is handled in the status branch of onFindDataCallBack.
			fc.getZhidaBusFinder(64).
			didaRequest(68,"http://203.0.113.1:18057/api/getOrderStatus", this,params);
		}
	}
	
	@Override
	public void onFindDataCallBack(int id, Object object) {
		// Dismissed on every reply, including status polls that never opened a dialog.
		stopProgressDialog();
		// a poll answered after another one has already moved the screen on
		if(isFinishing()){
			return;
		}
		try {
			// The reply is expected to be a JSON string; any other type throws ClassCastException,
			// which the catch below prints.
			String json = (String)object;
			System.out.println(json);
			switch (id) {
			case 67:
				TaxiOrderDetails taxiOrderDetails = JSON.parseObject(json, TaxiOrderDetails.class);
				// A null parse result ends the screen.
				if(taxiOrderDetails == null){
					this.finish();
					return;
				}
				// Route drawing starts before the details are stored; both happen on every reply
				// with id 67.
				drawDriving(taxiOrderDetails);
				mTaxiOrderDetails = taxiOrderDetails;
				
				int ss = taxiOrderDetails.getMainStatus();
				
				// Status 0 or 1 keeps waiting, 3 to 5 hand off to the driver screen and above 5 to
				// the details screen; any other value, such as 2, leaves the screen waiting.
				if(taxiOrderDetails.getMainStatus() == 0 || taxiOrderDetails.getMainStatus() == 1){
					
				}else if(ss > 2 && ss <= 5){
					Bundle bundle = new Bundle();
					bundle.putSerializable("orderUuid", taxiOrderDetails.getUuid());
					// finish() only schedules the close, so the launch that follows still happens.
					this.finish();
					TaxiDriverActivity_.intent(this).extra("orderUuid", taxiOrderDetails.getUuid()).start();
				}else if(ss > 5){
					this.finish();
					TaxiDetailsActivity_.intent(this).extra("orderUuid", taxiOrderDetails.getUuid()).start();
				}
				break;
			case 69:
				this.finish();
				break;
			case 68:
				// A reply without a "taxiRide" key makes getString throw JSONException, which the
				// catch below prints.
				JSONObject jsonObject = new JSONObject(json);
				TaxiRide taxiRide = JSON.parseObject(jsonObject.getString("taxiRide"), TaxiRide.class); 
				if(taxiRide == null){
					return;
				}
				// In this branch status 2 already counts as taken: 2 to 5 open the driver screen,
				// above 5 the details screen.
				if(taxiRide.status == 0 || taxiRide.status == 1){
					
				}else{
					// The hand-off needs the uuid from the stored details.
					if(mTaxiOrderDetails == null){
						return;
					}
					if(taxiRide.status >= 2 && taxiRide.status <= 5){
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderUuid", mTaxiOrderDetails.getUuid());
						this.finish();
						TaxiDriverActivity_.intent(this).extra("orderUuid", mTaxiOrderDetails.getUuid()).start();
					}else if(taxiRide.status > 5){
						this.finish();
						TaxiDetailsActivity_.intent(this).extra("orderUuid", mTaxiOrderDetails.getUuid()).start();
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailedCallBack(int id, Object object) {
		stopProgressDialog();
		// Only a failed details request tells the user; failed polls and cancels just close the
		// progress dialog.
		if(id == 67){
			ToastUtil.showShort("没有数据");
			return;
		}
	}
}
