/*
 * Screen listing the user's travel demands. AfterViews sets the title and an add button, requests
 * the list and attaches a DemandAdapter over demandModelList. The list is requested again on every
 * onResume and every onActivityResult. onFindDataCallBack refills demandModelList from the JSON
 * reply to the list request and switches between the list and the empty image through
 * checkshowEmpty.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.DemandModel;
import com.dratatix.heb.zhidabus.ui.adapter.DemandAdapter;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述:我的需求
 */
public class DemandListActivity extends BaseActivity implements FinderCallBack {
	/**
	 * The adapter holds this same list object, so the list is cleared and refilled in place rather
	 * than replaced.
	 */
	private List<DemandModel> demandModelList;

	DemandAdapter demandAdapter;

	ImageView empty;

	public static Prefs_ prefs;
	ListView listView;

	FinderController fc;

	void AfterViews(){
		setTitleText("我的需求列表");
		setRightBtnText("添加需求");
		getDemandList();
		demandModelList = new ArrayList<>();
		demandAdapter = new DemandAdapter(this,demandModelList);
		listView.setAdapter(demandAdapter);
	}

	@Override
	public void onRightClickForLine(View v) {
		// Started without asking for a result; the reload on return comes from onResume.
		DemandEditActivity_.intent(this).start();
		super.onRightClickForLine(v);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
	                              Intent data) {
		// Reloads for every request and result code, including a cancelled one.
		getDemandList();
	}

	@Override
	protected void onResume(){
		super.onResume();
		getDemandList();
	}

	/*此方法是在 调用网络接口 获取需求列表*/
	public void getDemandList(){
		if (!AndroidUtil.isNetworkConnected(this)) {
			ToastUtil.showShort("网络异常");
			return;
		}
		// prefs is static, so every instance of this class reads the same user id.
		String userId = prefs.userId().get();

		Map<String,String> params = new HashMap<>();
		params.put("user_id",userId);

		startProgressDialog("正在加载...");
		// Id 53 is the value the list branch of onFindDataCallBack compares requestCode against.
		fc.getZhidaBusFinder(53).getDemandList("http://api.example/busQInterfaceHEB/v1.0/getDemandList",this,params);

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

		//保存需求
		if(requestCode == 52){
			// resultCode "1" shows the message and reloads the list, "0" only shows the message,
			// and a reply that fails to parse is just logged.
			String dataStr = (String) data;
			try {
				JSONObject dataJson = new JSONObject(dataStr);
				String resultCode = dataJson.getString("resultCode");
				String message = dataJson.getString("resultMsg");
				if("1".equals(resultCode)) {
					ToastUtil.showLong(message);
					getDemandList();
				}
				if("0".equals(resultCode)) {
					ToastUtil.showLong(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			//获取需求列表
		}else if(requestCode == 53){
			try {
				String dataStr = (String) data;
				JSONObject dataJson = new JSONObject(dataStr);

				String resultCode = dataJson.getString("resultCode");
				if ("0".equals(resultCode) && !dataJson.has("demandList")) {
					ToastUtil.showLong(dataJson.getString("resultMsg"));
					return;
				}
				// Any other reply without demandList throws here, before the clear, so the current
				// rows stay.
				String dataList = dataJson.getString("demandList");
				Logger.d("demandList = "+dataList);
				if(demandModelList.size() > 0){
					demandModelList.clear();
				}
				// With "1", the parsed rows replace the old ones, so a reply with three entries
				// leaves three rows. With "0", the list ends up empty, the empty image is shown
				// and resultMsg is toasted.
				List<DemandModel> modelList = JSON.parseArray(dataList, DemandModel.class);
				if ("1".equals(resultCode)) {
					demandModelList.addAll(modelList);
					demandAdapter.notifyDataSetChanged();
				}
				checkshowEmpty();
				if ("0".equals(resultCode)) {
					String resultMsg = dataJson.getString("resultMsg");
					ToastUtil.showLong(resultMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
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
		// Only closes the dialog: no message is shown and the list keeps its current rows.
		stopProgressDialog();
	}

	private void checkshowEmpty() {
		// A null or empty list shows the empty image and hides the list; otherwise the reverse.
		if (demandModelList == null || demandModelList.size() == 0) {
			empty.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			empty.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
}
