/*
 * Form for posting a travel demand: a start and an end place chosen through
 * SearchLocationActivity, a departure and an arrival time chosen with one shared hour-and-minute
 * picker, and a remark. onActivityResult stores each chosen place's name and coordinates, and
 * showTimeType decides which time field the picker fills. btnSave checks the network, the login
 * and every required field, then sends the parameters to the finder obtained with id 52.
 * onFindDataCallBack and onFailedCallBack close the progress dialog and report the reply.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.bigkoo.pickerview.TimePickerView;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DemandEditActivity extends BaseActivity implements FinderCallBack {
	TextView startPointTv;/*起点*/
	TextView endPointTv;/*终点*/
	TextView startTimeTv;/*出发时间*/
	TextView endTimeTv;/*到达时间*/
	EditText remarkEt;/*备注*/

	Prefs_ prefs;

	FinderController fc;

	/**
	 * Both locations stay null until a place is picked, and btnSave refuses to send while either
	 * is null.
	 */
	LatLng startLocation;//起点经纬度
	LatLng endLocation = null;//终点经纬度
	Calendar selectedDate;//时间选择器的初始日期

	/**
	 * Runs only after the view fields are bound, since the picker it builds writes into the time
	 * text views.
	 */
	void afterViews(){
		setTitleText("发布需求");

		selectedDate = Calendar.getInstance();
		initTimePicker();
	}

	/*选择起点*/
	void startPointTv(){
		// Request code 1001 marks the start point in onActivityResult; 1002 below marks the end
		// point.
		SearchLocationActivity_.intent(DemandEditActivity.this).extra("descriptionStr","请输入起点").startForResult(1001);
	}
	/*选择终点*/
	void endPointTv(){
		SearchLocationActivity_.intent(DemandEditActivity.this).extra("descriptionStr","请输入终点").startForResult(1002);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
	                              Intent data) {
		// A cancelled pick changes nothing. Missing coordinates default to 0, so a result without
		// them gives LatLng(0, 0).
		if( resultCode == Activity.RESULT_OK){
			String desc = data.getStringExtra("name");
			double latitude = data.getDoubleExtra("latitude",0);
			double longitude = data.getDoubleExtra("longitude",0);

			if(requestCode == 1001){
				startPointTv.setText(handleNameStr(desc));
				startLocation = new LatLng(latitude,longitude);
			}else if(requestCode == 1002){
				endPointTv.setText(handleNameStr(desc));
				endLocation = new LatLng(latitude,longitude);
			}
		}
	}

	/*出行时间点击*/
	void startTimeLl(){
			// Both the time row and its text view set the type before showing the picker, so
			// onTimeSelect knows which field to fill; endTimeLl and endTimeTv do the same with 1.
			showTimeType = 0;
			pvTime.show();
	}
	/*出行时间点击*/
	void startTimeTv(){
		showTimeType = 0;
		pvTime.show();
	}
	/*到达时间点击*/
	void endTimeLl(){
		showTimeType = 1;
		pvTime.show();
	}
	/*到达时间点击*/
	void endTimeTv(){
		showTimeType = 1;
		pvTime.show();
	}

	/*
	 *  日期选择器变量
	 */
	TimePickerView pvTime;
	/**
	 * Shared by all four click handlers and read in onTimeSelect at the moment a time is
	 * confirmed.
	 */
	int showTimeType = 0;/*显示哪种时间类型，0：开始时间； 1：结束时间*/

	/**
	 * 根据需求初始化对应的Picker
	 */
	@SuppressWarnings("unchecked")
	private void initTimePicker() {
		// The picker shows only the hour and minute columns, starts at the current time, and
		// writes HH:mm text into the field chosen by showTimeType; confirming 9:05 yields "09:05".
		TimePickerView.Builder tpvBuilder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				/*选中事件回调*/

				if(showTimeType == 0) {/*出行时间选择*/
					startTimeTv.setText(getTime(date));
				}
				if(showTimeType == 1) {/*到达时间选择*/
					endTimeTv.setText(getTime(date));
				}
			}
		})
				.setType(new boolean[]{false, false, false, true, true, false})// 只显示时、分
				.setLabel("", "", "", "时", "分", "")
				.isCenterLabel(false)
				.setSubmitText("确定")
				.setCancelText("取消")
				.setContentSize(21)
				.setDate(selectedDate)
				.setLineSpacingMultiplier(1.2f)
				.setTextXOffset(-10, 0, 10, 0, 0, 0);

		pvTime = tpvBuilder.setRangDate(selectedDate, selectedDate)
				.setDecorView(null)
				.build();
	}

	/**
	 * Formats on a 24-hour clock with zero padding, so 14:07 becomes "14:07"; one formatter is
	 * shared by all instances.
	 */
	private static final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
	private String getTime(Date date) {
		return format.format(date);
	}

	/*保存需求*/
	void btnSave(){
		// Checks run in this order and stop at the first failure, each with its own toast.
		if (!AndroidUtil.isNetworkConnected(this)) {
			ToastUtil.showShort("网络异常");
			return;
		}
		String userId = prefs.userId().get();
		if(userId == null || "".equals(userId)){
			ToastUtil.showShort(" 请先登录！");
			return;
		}

		if(startLocation == null){
			ToastUtil.showShort(" 请输入起点！");
			return;
		}
		if(endLocation == null){
			ToastUtil.showShort(" 请输入终点！");
			return;
		}

		// The texts are trimmed, so a field holding only spaces counts as empty; the remark is
		// optional and may be sent as an empty string.
		String startPointStr = startPointTv.getText().toString().trim();
		String endPointStr = endPointTv.getText().toString().trim();
		String startTimeStr = startTimeTv.getText().toString().trim();
		String endTimeStr = endTimeTv.getText().toString().trim();
		String remarkStr = remarkEt.getText().toString().trim();

		if("".equals(startPointStr)){
			ToastUtil.showShort(" 出发地！");
			return;
		}
		if("".equals(endPointStr)){
			ToastUtil.showShort(" 目的地！");
			return;
		}
		if("".equals(startTimeStr)){
			ToastUtil.showShort(" 出发时间！");
			return;
		}
		if("".equals(endTimeStr)){
			ToastUtil.showShort(" 到达时间！");
			return;
		}

		Map<String,String> params = new HashMap<>();
		params.put("user_id",userId);
		params.put("startPoint",startPointStr);
		params.put("endPoint",endPointStr);
		params.put("startTime",startTimeStr);
		params.put("endTime",endTimeStr);
		params.put("remark",remarkStr);
		// Coordinates are sent as decimal strings from String.valueOf, so 126.63 becomes "126.63".
		params.put("startPointLon",String.valueOf(startLocation.longitude));
		params.put("startPointLat",String.valueOf(startLocation.latitude));
		params.put("endPointLon",String.valueOf(endLocation.longitude));
		params.put("endPointLat",String.valueOf(endLocation.latitude));
		startProgressDialog("正在加载...");
		// The progress dialog started above is closed by whichever of the two callbacks the finder
		// calls.
		fc.getZhidaBusFinder(52).saveDemand("http://api.example/busQInterfaceHEB/v1.0/saveDemand",this,params);

	}

	/**
	 * 该方法将在数据处理成功后回调。
	 *
	 * @param requestCode 请求码
	 * @param data        请求结果
	 */
	@Override
	public void onFindDataCallBack(int requestCode, Object data){
		stopProgressDialog();

		String dataStr = (String)data;
		try {
			JSONObject dataJson = new JSONObject(dataStr);
			String resultCode = dataJson.getString("resultCode");
			String message = dataJson.getString("resultMsg");
			// Only resultCode "0" shows the message and closes the form. Any other code shows the
			// message and leaves it open, and a reply that fails to parse shows a failure toast.
			if("0".equals(resultCode)) {
				ToastUtil.showLong(message);
				finish();
			} else {
				ToastUtil.showShort(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showShort("保存失败");
		}
	}

	/**
	 * 该方法将在数据处理失败后回调。
	 *
	 * @param requestCode 请求码
	 * @param data        请求结果
	 */
	@Override
	public void onFailedCallBack(int requestCode, Object data){
		stopProgressDialog();
		// data is shown directly as the toast text, so it has to be a String.
		ToastUtil.showShort((String) data);
	}

	/**
	 * Strips the province-and-city text from a place name. The longer form is tested first because
	 * it contains the shorter one; testing the shorter first would leave "中国" behind. replace
	 * removes every occurrence, not only a leading one; for example, "黑龙江省哈尔滨市南岗区" becomes "南岗区".
	 */
	private String handleNameStr(String desc) {
		if(desc.contains("中国黑龙江省哈尔滨市")){
			desc = desc.replace("中国黑龙江省哈尔滨市","");
		}else if(desc.contains("黑龙江省哈尔滨市")){
			desc = desc.replace("黑龙江省哈尔滨市","");
		}
		return desc;
	}
}
