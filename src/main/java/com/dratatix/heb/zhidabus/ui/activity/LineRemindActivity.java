/*
 * LineRemindActivity shows the signed-in user's saved trip reminders as a list. afterViews binds
 * an empty list to the adapter and requests the reminders with request code 75; onFindDataCallBack
 * parses the JSON reply into that same list and refreshes it. Tapping a row decodes its stored
 * route JSON into the matching shared route list of DataMemoryInstance and opens
 * TransferDetailActivity_. A long press asks for confirmation, removes the row locally and sends a
 * delete request with code 78, and checkshowEmpty switches between the empty image and the list.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.WalkPath;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.db.LineRemindModel;
import com.dratatix.heb.zhidabus.ui.adapter.LineRemindListAdapter;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

public class LineRemindActivity extends BaseActivity implements FinderCallBack {

	private static final String TAG = "LineRemindActivity";
	Prefs_ prefs;
	@ViewById
	ImageView empty;
	@ViewById
	ListView remindListTv;
	LineRemindListAdapter adapter;
	List<LineRemindModel> lineRemindList;
	FinderController fc;
	/**
	 * Row index of the last long press, kept in a field so the dialog's confirm handler can read
	 * it later.
	 */
	int mPosition = 0;

	@AfterViews
	void afterViews() {
		setTitleText(R.string.trip_title);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),titleName, 20);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),rightBtn, 14);
		adapter = new LineRemindListAdapter(this);
		// Callbacks fill and clear this instance in place rather than reassigning it.
		lineRemindList = new ArrayList<LineRemindModel>();
		if (lineRemindList == null) {
			lineRemindList = new ArrayList<LineRemindModel>();
		}
		adapter.setDatas(lineRemindList);
		remindListTv.setAdapter(adapter);
		remindListTv.setOnItemLongClickListener(itemLongListener);
		remindListTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//频繁点击
				if(FastDoubleClickUtil.isFastDoubleClick()){
					return;
				}
				if (lineRemindList.size() <= 0) {
					return;
				}
				// position is used directly as an index into lineRemindList.
				LineRemindModel lineRemindModel = lineRemindList.get(position);
				System.out.println("lineRemindModel"+lineRemindModel.id);
				gotoTransferDetailActivity(lineRemindModel);
			}
		});
		getLineRemindList();
		checkshowEmpty();

	}
	public void gotoTransferDetailActivity(LineRemindModel lineRemindModel){
		try {
			
			// type picks which shared route list receives the parsed path. Each list is created if
			// null and cleared first, so it holds exactly one path, matching the lineIndex(0)
			// passed below. For any other type nothing is stored, but the detail screen still
			// opens.
			if("transit".equals(lineRemindModel.type)){//公交
				BusPath busPath = JSON.parseObject(lineRemindModel.routeLineJson, BusPath.class);
				if(DataMemoryInstance.getInstance().transitRouteLines==null){
					DataMemoryInstance.getInstance().transitRouteLines = new ArrayList<BusPath>();
				}
				DataMemoryInstance.getInstance().transitRouteLines.clear();
				DataMemoryInstance.getInstance().transitRouteLines.add(busPath);
				
			}else if("drive".equals(lineRemindModel.type)){//驾车
				DrivePath drivePath = JSON.parseObject(lineRemindModel.routeLineJson, DrivePath.class);
				if(DataMemoryInstance.getInstance().driveRouteLines==null){
					DataMemoryInstance.getInstance().driveRouteLines = new ArrayList<DrivePath>();
				}
				DataMemoryInstance.getInstance().driveRouteLines.clear();
				DataMemoryInstance.getInstance().driveRouteLines.add(drivePath);
				
			}else if("walk".equals(lineRemindModel.type)){//步行
				WalkPath walkPath = JSON.parseObject(lineRemindModel.routeLineJson, WalkPath.class);
				if(DataMemoryInstance.getInstance().walkRouteLines==null){
					DataMemoryInstance.getInstance().walkRouteLines = new ArrayList<WalkPath>();
				}
				DataMemoryInstance.getInstance().walkRouteLines.clear();
				DataMemoryInstance.getInstance().walkRouteLines.add(walkPath);
				
			}
			TransferDetailActivity_.intent(this).type(lineRemindModel.type).lineIndex(0).name(lineRemindModel.name).desc(lineRemindModel.desc).
			descDetail(lineRemindModel.descDetail).price(lineRemindModel.price).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override protected void onResume() {
		super.onResume();
		// Rechecks on every return to the screen, so the empty image follows the list's current
		// size.
		checkshowEmpty();
	}
	@Override
	public void onFindDataCallBack(int requestCode, Object object) {
		// The progress dialog is dismissed for every request code, including the delete reply.
		stopProgressDialog();
		String result = (String) object;
		try {
			// Only the list reply (75) is parsed. For the delete reply (78), only the dialog
			// dismissal and checkshowEmpty run.
			if (requestCode == 75) {
				JSONObject jsonObject = new JSONObject(result);
				String resultCode = jsonObject.getString("resultCode");
				// getString throws when a key is missing; the catch then leaves the list as it
				// was.
				String lineRemindListString = jsonObject.getString("lineRemindList");
				// The list is emptied before resultCode is checked. A reply with resultCode "0"
				// therefore leaves it empty, shows resultMsg, and checkshowEmpty then displays the
				// empty image.
				if (lineRemindList.size() > 0) {
					lineRemindList.clear();
				}
				List<LineRemindModel> list = JSON.parseArray(lineRemindListString, LineRemindModel.class);
				if ("1".equals(resultCode)) {
					lineRemindList.addAll(list);
					adapter.notifyDataSetChanged();
				}
				if ("0".equals(resultCode)) {
					ToastUtil.showLong(jsonObject.getString("resultMsg"));
				}
				
			}
			checkshowEmpty();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onFailedCallBack(int requestCode, Object object) {
		stopProgressDialog();
		// object is cast to String and shown directly as the failure message.
		ToastUtil.showShort((String)object);
	}
	private void checkshowEmpty() {
		// The empty image shows when the list is null or has size 0, and the list view is hidden
		// then; otherwise the reverse.
		if (lineRemindList == null || lineRemindList.size() == 0) {
			empty.setVisibility(View.VISIBLE);
			remindListTv.setVisibility(View.GONE);
		} else {
			empty.setVisibility(View.GONE);
			remindListTv.setVisibility(View.VISIBLE);
		}
	}
	public void getLineRemindList() {
		String userId = prefs.userId().get();
		boolean isNetWork = AndroidUtil.isNetworkConnected(this);
		// When offline only a toast appears: no request is sent and no progress dialog opens.
		if (!isNetWork) {
			ToastUtil.showShort("网络异常");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", userId);
			startProgressDialog("正在加载...");
			// The request code 75 here is what onFindDataCallBack checks to recognise the list
			// reply.
			fc.getZhidaBusFinder(75).commonRequest(75, "http://app.transit.example/busQInterfaceHEB/v1.0/remind/getLineRemindList", this, map);
		}
	}

	public void delLineRemind(LineRemindModel lineRemindModel) {
		boolean isNetWork = AndroidUtil.isNetworkConnected(this);
		if (!isNetWork) {
			ToastUtil.showShort("网络异常");
		} else {
			String userId = prefs.userId().get();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", userId);
			map.put("id", lineRemindModel.id);
			startProgressDialog("正在加载...");
			// Sent with code 78, whose reply only closes the progress dialog in
			// onFindDataCallBack.
			fc.getZhidaBusFinder(78).commonRequest(78, "http://app.transit.example/busQInterfaceHEB/v1.0/remind/delLineRemind", this, map);
		}
	}

	private AdapterView.OnItemLongClickListener itemLongListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			AlertDialog.Builder builder = new AlertDialog.Builder(LineRemindActivity.this);
			builder.setMessage("确定删除?");
			builder.setTitle("提示");

			// Saved before the dialog opens; the confirm handler uses this value, not the
			// listener's parameter.
			mPosition = position;
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mPosition > lineRemindList.size()) {
						return;
					}
					if (!AndroidUtil.isNetworkConnected(LineRemindActivity.this)) {
						ToastUtil.showShort("网络异常");
						return;
					}
					// The row is removed locally first, then the delete request is sent. The
					// success toast appears without waiting for the server's reply.
					LineRemindModel lineRemindModel = lineRemindList.get(mPosition);
					// remove(int) returns the removed element, so the else branch runs only if
					// that element was itself null.
					if (lineRemindList.remove(mPosition) != null) {
						delLineRemind(lineRemindModel);
					} else {
						System.out.println("failed");
					}
					adapter.notifyDataSetChanged();
					Toast.makeText(getBaseContext(), "删除成功", Toast.LENGTH_SHORT).show();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {}
			});
			builder.create().show();
			return true;
		}
	};

}
