/*
 * Shows the step-by-step detail of one chosen transfer plan (transit, drive or walk) and lets the
 * user collect it, share it, open it on a map or set a reminder for it. afterViews splits the plan
 * name into single line names and requests cached route data; that callback, or its failure, runs
 * initContent, which reads the plan from DataMemoryInstance by lineIndex and builds the step
 * views. For bus steps initContent also starts one asynchronous bus-line search each, and
 * onBusLineSearched fills passStationsMap and endTime, which collecting and the stop flag then
 * read. Station taps lead through searchLine to a line detail screen, and the time picker leads
 * through saveLineRemind to reminder registration.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.bigkoo.pickerview.TimePickerView;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.db.dao.CollectDao;
import com.dratatix.heb.zhidabus.db.dao.LineDao;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.ModelUtil;
import com.dratatix.heb.zhidabus.model.db.DBCollectModel;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.model.db.RouteLineData;
import com.dratatix.heb.zhidabus.model.db.RouteStepData;
import com.dratatix.heb.zhidabus.model.json.JsonBDRouteDetailResult;
import com.dratatix.heb.zhidabus.model.json.JsonBDRouteListData;
import com.dratatix.heb.zhidabus.model.json.JsonBDRouteListResult;
import com.dratatix.heb.zhidabus.model.json.JsonBDRouteShowData;
import com.dratatix.heb.zhidabus.service.MyTimerTaskService;
import com.dratatix.heb.zhidabus.ui.adapter.LineNameDailogAdapter;
import com.dratatix.heb.zhidabus.ui.itemview.TransferPlanItemLineDetailView;
import com.dratatix.heb.zhidabus.ui.view.IconLineView_;
import com.dratatix.heb.zhidabus.ui.view.IconTextView_;
import com.dratatix.heb.zhidabus.ui.view.IconWalkView_;
import com.dratatix.heb.zhidabus.ui.view.MenuPopup;
import com.dratatix.heb.zhidabus.ui.view.PopupItemOnClickInterface;
import com.dratatix.heb.zhidabus.ui.view.TransitStationView;
import com.dratatix.heb.zhidabus.ui.view.TransitStationView_;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ShareUtil;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EActivity(R.layout.transfer_detail)
public class TransferDetailActivity extends BaseActivity implements
		FinderCallBack, BusLineSearch.OnBusLineSearchListener,
		TransferPlanItemLineDetailView.ClickListener, TransitStationView.TransitStationViewListener, PopupItemOnClickInterface {
	private static final String TAG = "TransferDetailActivity";
	@ViewById(R.id.lineTitle)
	TransferPlanItemLineDetailView lineTitle;

	@ViewById(R.id.detailLayout)
	LinearLayout detailLayout;
	@ViewById(R.id.remind)
	ImageView remind;
	@Pref
	Prefs_ prefs;
	/**
	 * The branches check for "transit", "drive" or "walk"; the value picks which in-memory route
	 * list initContent reads and which route saveLineRemind serializes.
	 */
	@Extra
	String type;
	@Extra
	String start;
	@Extra
	String end;
	/**
	 * Plan title; subCarString splits it into the line names sent in the route-list request, and
	 * it is also saved as the collected title and the reminder name.
	 */
	@Extra
	String name;
	@Extra
	String desc;
	@Extra
	String descDetail;
	@Extra
	int price;
	/**
	 * Index into the DataMemoryInstance route list for the current type; it is also shown in the
	 * title and passed on to the map screen.
	 */
	@Extra
	int lineIndex;

	@ViewById(R.id.scrollview)
	ScrollView scrollview;
	
	@Bean
	CollectDao collectDao;

	/**
	 * Shared formatter for reminder times, used by getTime, so 7:05 pm becomes "19:05".
	 */
	private static final SimpleDateFormat format = new SimpleDateFormat(
			"HH:mm");

	// 线路数据来源
	@Bean
	FinderController fc;

	@Bean
	LineDao lineDao;
	/**
	 * modelLine, dbList and lineNum serve the branch of onBusLineSearched taken when searchType is
	 * "line": results pile up in dbList until its size equals lineNum, and onResume empties it.
	 */
	private DBLineModel modelLine;
	private List<DBLineModel> dbList = new ArrayList<>();
	private int lineNum;//线路总数

	private String searchType;//线路查询类型
	// 缓存车次list
	private List<String> lineList = new ArrayList<String>();
	/**
	 * Filled by the response to request 41 and handed to every TransitStationView, so initContent
	 * must run after it is set; on the failure path it stays null.
	 */
	private List<JsonBDRouteListData> lineDataList;
	/**
	 * isCollect is the current toggle state, while collectState keeps the state found when the
	 * page loaded.
	 */
	boolean isCollect;
	boolean collectState;//是否是收藏
	/**
	 * Reassigned for every bus step, so it holds only the last search started; each search
	 * registers this activity as its listener.
	 */
	private BusLineSearch mBusLineSearch;
	BusPath transitRouteLine = null;// 公交路线数据
	DrivePath drivingRouteLine = null;// 驾车路线数据
	WalkPath walkingRouteLine = null;// 步行路线数据
	/**
	 * These maps are keyed by bus line id: entrance and exit names without a trailing 站, the
	 * pass-station count, and the in-between station names found by onBusLineSearched; two steps
	 * on the same line id overwrite each other's entries.
	 */
	Map<String, String> entranceMap = new HashMap<String, String>();
	Map<String, String> exitMap = new HashMap<String, String>();
	Map<String, Integer> passNumMap = new HashMap<String, Integer>();
	Map<String, List<String>> passStationsMap = new HashMap<String, List<String>>();
	/**
	 * viewMap maps each bus line id to the station view built for that step.
	 */
	Map<String, TransitStationView> viewMap = new HashMap<String, TransitStationView>();
	/**
	 * Drive and walk step texts in order; they are saved with a collected plan.
	 */
	List<String> instructions = new ArrayList<String>();
	/**
	 * One RouteStepData per transit step, in route order, saved as the steps of a collected plan.
	 */
	List<RouteStepData> datas = new ArrayList<RouteStepData>();
	//收藏数据
	DBCollectModel model;
	RouteStepData data;

	/**
	 * The sentinel "9999" is greater than any "HHmm" string, so the first last-bus time replaces
	 * it and later ones replace it only if earlier; "2230" then "2130" leaves "2130".
	 */
	String endTime = "9999";
	private String stationName;//站点名

	/**
	 * Set when the reminder request is sent and read when its success callback (77) arrives.
	 */
	String mRemindTime = "";

	/**
	 * Runs once after injection, and every later step of this page depends on the request it
	 * sends.
	 */
	@AfterViews
	void afterViews() {
		// Scales the title and right button text by the stored size setting from base sizes 20 and
		// 14.
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
		ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);

		setTitleText(R.string.transfer_detail);
		// Enables the drawing cache on the root view so that getScreen can read a bitmap of it
		// with getDrawingCache.
		findViewById(R.id.layoutroot).setDrawingCacheEnabled(true);
		setRightBtnText("");
		setRightBtn(R.mipmap.menu);
		// The last two bind arguments differ between transit plans and drive or walk plans.
		if ("transit".equals(type)) {
			lineTitle.bind(lineIndex, name, desc, descDetail, price, true, 0);
		} else {
			lineTitle.bind(lineIndex, name, desc, descDetail, price, false, 1);
		}
		lineTitle.setListener(this);

		// 将线路拆解成最小车次单位
		List<String> list = subCarString(name);
		// For a name such as "12路→23路/45路" the list is ["12路", "23路", "45路"]; it is kept in
		// lineList for the request below.
		this.lineList = list;
		// initContent is called only from the finder callbacks, so with an empty name no request
		// goes out and the step list is never built.
		if (list != null && list.size() > 0) {
			startProgressDialog("正在加载...");
			Map<String, Object> params = new HashMap<String, Object>();
			// The names are sent as a String array under "bdNames".
			String[] str = new String[lineList.size()];
			lineList.toArray(str);
			params.put("bdNames", str);
			fc.getZhidaBusFinder(41)
					.getBDRouteList(
							"http://api.busapp.example/busQInterfaceHEB/v1.0/getBdRouteList",
							TransferDetailActivity.this, params);
		}
		// The picker is built here so that pvTime exists before the remind button can be tapped.
		initTimePicker();
	}

	TimePickerView pvTime; //时间选择器

	AlertDialog parkIdsdialog;

	private MenuPopup mMenuPopup;

	/**
	 * Dismisses the menu first, then dispatches on the clicked row: the first row toggles
	 * collecting, the second opens the share dialog, the third opens the map for this type and
	 * index.
	 */
	@Override
	public void popupItemOnClick(int res) {
		mMenuPopup.dismiss();
		switch (res) {
			case R.id.linearLayout1:
				collectBtn();
				break;
			case R.id.linearLayout2:
				showShareDialog();
				break;
			case R.id.linearLayout3:
				MapActivity_.intent(TransferDetailActivity.this)
						.type(type)
						.lineIndex(lineIndex)
						.start();
				break;
		}
	}

	/**
	 * Flips isCollect; collecting stores a new DBCollectModel with collect type 11 and user id
	 * "nouserid", the same values initContent queries by, so the plan shows as collected when
	 * reopened. Un-collecting deletes by the id of model, which comes from that query or from the
	 * last add.
	 */
	private void collectBtn() {
		isCollect = !isCollect;
		lineTitle.setCollectBtn(isCollect);
		if(isCollect) {
			ToastUtil.showShort("已收藏");
			// Copies the searched pass stations into each bus step; a step whose line search has
			// not returned yet gets null.
			for(RouteStepData mData : datas) {
				if(mData.type == 1) {//公交
					mData.stations = passStationsMap.get(mData.uid);
				}
			}
			RouteLineData routeLineData = new RouteLineData();
			routeLineData.start = start;
			routeLineData.end = end;
			routeLineData.city = prefs.city().get();
			routeLineData.title = name;
			routeLineData.description = desc;
			routeLineData.type = type;
			routeLineData.instructions = instructions;
			routeLineData.steps = datas;
			Logger.d("获取公交列表");
			for (RouteStepData dd : datas) {
				List<String> s=dd.stations;
				Logger.d("准备打印公交。。。。。。");
				if(s!=null&&s.size()>0){
					for(String ss:s){
						Logger.d("val = "+ss);
					}
				}
			}
			// endTime here is the earliest last-bus time found so far among the searched lines.
			model = new DBCollectModel(routeLineData, endTime, System.currentTimeMillis(), null, 11);
			model.setUser_id("nouserid");
			collectDao.addCollect(model);
		} else {
			ToastUtil.showShort("已取消");
			collectDao.deleteById(model.getId());
		}
	}

	@Click(R.id.remind)
	void remind() {
		//show remind time dialog
		pvTime.show();
	}

	/**
	 * Builds a fresh popup on each tap, passing isCollect so the collect row matches the current
	 * state.
	 */
	@Override
	public void onRightClickForLine(View view) {
		super.onRightClickForLine(view);
		mMenuPopup = new MenuPopup(this, this,isCollect);
		mMenuPopup.setThree();
		mMenuPopup.showPopupWindow(view);
	}

	/**
	 * Builds the whole step list from the route kept in DataMemoryInstance, and loads the collect
	 * state before drawing.
	 */
	private void initContent() {
		// Start and end names from memory override the extras; stored preferences are used only
		// when those are null or empty.
		start = DataMemoryInstance.getInstance().startAddress;
		end = DataMemoryInstance.getInstance().endAddress;
		if (start == null || "".equals(start)) {
			start = prefs.startName().get();
		}
		if (end == null || "".equals(end)) {
			end = prefs.endName().get();
		}

		//查询收藏
		DBCollectModel tempModel = collectDao.queryByAddress(start, end, type, name, "nouserid");
		model = tempModel;
		if(tempModel == null) {
			isCollect = false;
		} else if (tempModel.getData() != null && tempModel.getCollectType() == 11) {
			//推荐收藏类型为11
			isCollect = true;
		}
		lineTitle.setCollectBtn(isCollect);
		// Keeps the state found at load time, apart from later toggles.
		collectState = isCollect;

		StringBuilder sb = new StringBuilder();
		sb.append("起点(").append(start).append(")");
		if ("transit".equals(type)) {
			detailLayout.addView(IconTextView_.build(this).bind(
					R.mipmap.ico_start, sb.toString()));
			transitRouteLine = DataMemoryInstance.getInstance()
					.transitRouteLines.get(lineIndex);
			// 查询公交信息
			for (BusStep busStep : transitRouteLine.getSteps()) {
				// One RouteStepData is created per step and added after both parts. A step with a
				// walk and a bus becomes a single entry whose type ends as 1 but keeps the walk
				// instruction; a step with neither keeps the default type.
				data = new RouteStepData();

				detailLayout.addView(IconLineView_.build(this));
				// The walk row is added only when the walk distance is above zero.
				if (busStep.getWalk() != null
						&& busStep.getWalk().getDistance() > 0) {
					// 步行
					data.type=0;
					data.step_type=0;
					data.instruction = "步行"
							+ busStep.getWalk().getDistance() + "米";
					// Missing origin or destination points are passed on as null.
					LatLonPoint oLatLonPoint, dLatLonPoint;
					if (busStep.getWalk().getOrigin() != null) {
						oLatLonPoint = busStep.getWalk().getOrigin();
					}else{
						oLatLonPoint = null;
					}
					if (busStep.getWalk().getDestination() != null) {
						dLatLonPoint = busStep.getWalk().getDestination();
					}else {
						dLatLonPoint = null;
					}
					detailLayout.addView(IconWalkView_
							.build(this)
							.bind(this, R.mipmap.ico_transfer_walk,
									data.instruction, oLatLonPoint, dLatLonPoint));
				}
				// 分为有公交，没有公交两部分
				if (busStep.getBusLines() != null
						&& busStep.getBusLines().size() > 0) {
					data.type=1;//公交信息
					// Only the first bus line offered for a step is used.
					RouteBusLineItem item = busStep
							.getBusLines().get(0);
					// Null ids and names are stored as empty strings, while the raw id below may
					// still be null when used as a map key.
					data.uid = item.getBusLineId()==null?"":item.getBusLineId();
					data.bus_name = item.getBusLineName()==null?"":item.getBusLineName();
					List<BusStationItem> stations = busStep.getBusLines()
							.get(0).getPassStations();
					if (item.getDepartureBusStation() != null) {
						data.entrance = item.getDepartureBusStation()
								.getBusStationName();
						data.entrance_station = data.entrance;
					}
					if (item.getArrivalBusStation() != null) {
						data.exit = item.getArrivalBusStation()
								.getBusStationName();
						data.exit_station = data.exit;
					}
					data.num = item.getPassStationNum();
					// 持久化
					data.step_type = 1;//具体类型(公交)
					data.bus_uid = item.getBusLineId()==null?"":item.getBusLineId();
					data.station_num = item.getPassStationNum();
					// The view gets entrance, exit, stop count, line name, plan name and the
					// cached route list, which is later used to look up real-time lines when a
					// station is tapped.
					TransitStationView transitStationView = TransitStationView_
							.build(this).bind(data.entrance, data.exit,
									item.getPassStationNum(),
									item.getBusLineName(), name, lineDataList);
					transitStationView
							.setListener(TransferDetailActivity.this);
					String busLineId = item.getBusLineId();
					viewMap.put(busLineId, transitStationView);
					// Drops a trailing 站 so that onBusLineSearched can
					// match the name with or without it.
					if(data.entrance.endsWith("站")){
						entranceMap.put(busLineId, data.entrance.substring(0,
								data.entrance.length() - 1));
					}else{
						entranceMap.put(busLineId, data.entrance);
					}
					if(data.exit.endsWith("站")){
						exitMap.put(busLineId, data.exit.substring(0,
								data.exit.length() - 1));
					}else {
						exitMap.put(busLineId, data.exit);
					}
					// The count stored here is the offset from entrance to exit that
					// onBusLineSearched uses to cut the full station list.
					passNumMap.put(busLineId, item.getPassStationNum());
					detailLayout.addView(transitStationView);
					// Stations from the route result are shown at once; the line search later
					// fills passStationsMap for collecting.
					transitStationView.setData(stations, data.exit);
					// Each bus step starts its own search by line id; the results come back in
					// onBusLineSearched in no fixed order.
					BusLineQuery busLineQuery = new BusLineQuery(
							item.getBusLineId(),
							BusLineQuery.SearchType.BY_LINE_ID, "0451");
					// 按线路ID检索该线路
					try {
						mBusLineSearch = new BusLineSearch(
								TransferDetailActivity.this, busLineQuery);
						mBusLineSearch
								.setOnBusLineSearchListener(TransferDetailActivity.this);
						mBusLineSearch.searchBusLineAsyn();// 异步查询公交线路
					} catch (AMapException e) {
						e.printStackTrace();
					}
				}
				datas.add(data);
			}
			// Adds a closing connector after the last transit step.
			detailLayout.addView(IconLineView_.build(this));
		} else if ("drive".equals(type)) {
			detailLayout.addView(IconTextView_.build(this).bind(
					R.mipmap.ico_start, sb.toString()));
			detailLayout.addView(IconLineView_.build(this).bind());
			drivingRouteLine = DataMemoryInstance.getInstance()
					.driveRouteLines.get(lineIndex);
			// 查询驾车信息
			for (DriveStep driveStep : drivingRouteLine.getSteps()) {
				detailLayout.addView(IconTextView_.build(this).bind(0,
						driveStep.getInstruction()));
				detailLayout.addView(IconLineView_.build(this).bind());
				//提供给推荐的intruction叠加
				instructions.add(driveStep.getInstruction());
			}
		} else if ("walk".equals(type)) {
			detailLayout.addView(IconTextView_.build(this).bind(
					R.mipmap.ico_start, sb.toString()));
			detailLayout.addView(IconLineView_.build(this).bind());
			walkingRouteLine = DataMemoryInstance.getInstance()
					.walkRouteLines.get(lineIndex);
			// 查询步行信息
			for (WalkStep walkStep : walkingRouteLine.getSteps()) {
				detailLayout.addView(IconTextView_.build(this).bind(0,
						walkStep.getInstruction()));
				detailLayout.addView(IconLineView_.build(this).bind());
				//提供给推荐的instruction叠加
				instructions.add(walkStep.getInstruction());
			}
		}
		// The end label is added for every type, while the start label is added only for the three
		// known types.
		sb = new StringBuilder();
		sb.append("终点(").append(end).append(")");
		detailLayout.addView(IconTextView_.build(this).bind(0, sb.toString())
				.setEndView());
	}

	// 处理每个车次详细数据
	void doUi(List<DBLineModel> dbList) {
		// Hides the progress dialog; on results, the list is stored in DataMemoryInstance for
		// LineDetailActivity_, otherwise a "no result" toast is shown.
		stopProgressDialog();
		if (dbList != null && !dbList.isEmpty()) {
			DataMemoryInstance.getInstance().searchLineList = dbList;
			LineDetailActivity_.intent(this).start();
		} else {
			ToastUtil.showShort("抱歉，未找到结果");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d("详细页面退出");
	}

	@Override
	public void onClick() {
	}

	// 选择线路对话框
	public void listDialog(final List<JsonBDRouteShowData> lineShowList) {

		// Lists candidate real-time lines; tapping a row dismisses the dialog and searches that
		// row's name and end station, and the negative button only dismisses.
		View dialogView = View.inflate(this, R.layout.line_name_dialog, null);
		ListView dialogLv = (ListView) dialogView.findViewById(R.id.lv_carids);

		LineNameDailogAdapter adapter = new LineNameDailogAdapter(this,
				lineShowList);
		dialogLv.setAdapter(adapter);
		parkIdsdialog = new AlertDialog.Builder(this)
				.setTitle("请选择线路")
				.setView(dialogView)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						parkIdsdialog.dismiss();
					}
				}).create();

		dialogLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Logger.d("position = " + position);
				parkIdsdialog.dismiss();
				searchLine(lineShowList.get(position).getBdName(),
						lineShowList.get(position).getBdEndStation());

			}
		});
		parkIdsdialog.show();
	}

	/**
	 * Needs a network connection; builds the same plan data as collectBtn, but under the
	 * start_station, end_station and route_type fields, and sends it remotely as request 15.
	 * onFindDataCallBack has no case for 15, so its success only hides the progress dialog.
	 */
	public void addFavoritePojo() {
		if (!AndroidUtil.isNetworkConnected(this)) {
			ToastUtil.showShort("网络异常");
		} else {
			for(RouteStepData mData : datas) {
				if(mData.type == 1) {//公交
					mData.stations = passStationsMap.get(mData.uid);
				}
			}
			RouteLineData routeLineData = new RouteLineData();

			routeLineData.start_station = start;
			routeLineData.end_station = end;
			routeLineData.route_type = type;
			routeLineData.city = prefs.city().get();
			routeLineData.title = name;
			routeLineData.description = desc;
			routeLineData.instructions = instructions;
			routeLineData.steps = datas;
			Logger.d("获取公交列表");
			for (RouteStepData dd : datas) {
				List<String> s=dd.stations;
				Logger.d("准备打印公交。。。。。。");
				if(s!=null&&s.size()>0){
					for(String ss:s){
						Logger.d("val = "+ss);
					}
				}
			}
			model = new DBCollectModel(routeLineData, endTime, System.currentTimeMillis(), null, 11, "1", "1");
			Map<String, Object> params = new HashMap<>();
			params.put("Collect", model);
			startProgressDialog("正在加载...");

			fc.getZhidaBusFinder(15).addFavorite(
					"http://api.busapp.example/busQInterfaceHEB/v1.0/addFavoritePojo",
					TransferDetailActivity.this, params);

		}
	}

	/**
	 * 截取字符串，按"→"和"/"拆分出各车次
	 */
	private List<String> subCarString(String str) {
		// Returns null for null or empty input; "A→B/C" gives [A, B, C], and "A→→B" keeps an empty
		// string between A and B, since split keeps inner empty pieces.
		if (TextUtils.isEmpty(str)) {
			return null;
		}

		List<String> list = new ArrayList<String>();
		String[] subStrs = str.split("→");
		for (int i = 0; i < subStrs.length; i++) {
			String[] subLines = subStrs[i].split("/");
			if (subLines != null && subLines.length > 0) {
				for (int j = 0; j < subLines.length; j++) {
					list.add(subLines[j]);
				}
			}
		}
		return list;
	}

	/**
	 * Renders the scroll content to the PNG file, then shares it as a picture.
	 */
	void shareBtn() {
		getBitmapByView(scrollview);
		showShare();
	}

	/**
	 * Adds up the children's heights so the bitmap covers the whole scroll content rather than the
	 * visible part, and gives the children a grey background before drawing so the image gets that
	 * background. Any old file is deleted and the PNG rewritten; the bitmap is returned even if
	 * writing failed, and a zero width or height makes createBitmap throw
	 * IllegalArgumentException.
	 */
	public static Bitmap getBitmapByView(ScrollView scrollView) {
		int h = 0;
		Bitmap bitmap = null;
		// get child view
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
			scrollView.getChildAt(i).setBackgroundResource(R.drawable.bg_grey);
		}
		// create bitmap
		bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// save to the area after the repainted
		scrollView.draw(canvas);
		/* save */
		FileOutputStream fos = null;
		try {
			new File(Environment.getExternalStorageDirectory() + "/换乘方案.png").delete();
			fos = new FileOutputStream(Environment
					.getExternalStorageDirectory()
					.toString() + "/换乘方案.png");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fos != null) {
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (IOException e) {
			}
		}

		return bitmap;
	}

	public void showShare() {
		showShare("pic");
	}

	/**
	 * A picture share stops with a toast when the file is missing; every type is passed the same
	 * file path.
	 */
	private void showShare(String type) {
		if ("pic".equals(type) && !new File(Environment.getExternalStorageDirectory() + "/换乘方案.png").exists()) {
			ToastUtil.showShort("图片保存失败");
			return;
		}
		ShareUtil.share(this, type, Environment.getExternalStorageDirectory() + "/换乘方案.png");
	}

	// 获取指定Activity的屏幕快照
	private void getScreen() {

		// Reads the cache that afterViews enabled on the root view and writes it to the same file
		// that getBitmapByView uses.
		View view = findViewById(R.id.layoutroot);
		Bitmap bitmap = view.getDrawingCache();
		// 获取扩展存储设备的文件目录
		File SDCardRoot = Environment.getExternalStorageDirectory();
		// 根据路径得到File对象
		File file = new File(SDCardRoot + "/换乘方案.png");

		try {
			file.createNewFile();
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			fileOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Coordination
	 *
	 * @param dataId   : the remoted data id
	 * @param response : callBackResult
	 */
	@Override
	public void onFindDataCallBack(int dataId, Object response) {
		// The progress dialog is hidden before the reply is handled, whatever request id it
		// carries.
		stopProgressDialog();
		switch (dataId) {
			// The list must be stored before initContent, because each station view is bound with
			// it.
			case 41://获取线路缓存车次数据
				lineDataList = ((JsonBDRouteListResult) response).responseBody.data.list;
				initContent();
				break;
			case 39://线路详情
				JsonBDRouteDetailResult result = (JsonBDRouteDetailResult) response;
				String state = result.responseBody.data.result;
				int routeId = result.responseBody.data.routeId;
				String direction = result.responseBody.data.direction;
				// The detail screen opens only when the result is "1", routeId is positive and
				// direction is non-empty; direction goes through Integer.parseInt, so non-numeric
				// text throws NumberFormatException. The station name from the last station tap is
				// added when present.
				if ("1".equals(state) && routeId > 0 && !TextUtils.isEmpty(direction)) {
					Intent intentLocal = new Intent(this,LineDetailActivity_.class);
					intentLocal.putExtra("routeId", String.valueOf(routeId));
					if (TextUtils.isEmpty(direction)) {
						intentLocal.putExtra("direction", 0);
					}else {
						intentLocal.putExtra("direction", Integer.parseInt(direction));
					}
					if (!TextUtils.isEmpty(stationName)) {
						intentLocal.putExtra("stationName", stationName);
					}
					startActivity(intentLocal);
				}else {
					Toast.makeText(getApplicationContext(),"该实时线路暂未开通。",Toast.LENGTH_SHORT).show();
				}
				break;
			case 77:
				//成功加入提醒
				ToastUtil.showShort("已加入提醒 （为了确保您收到提醒，请保持打开应用）");
				// Registers the time saved by saveLineRemind with the timer service, then hides
				// the remind button.
				MyTimerTaskService.getInstance().addRemindTime(mRemindTime);
				remind.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * A failed route-list request still builds the step list, with lineDataList left null; every
	 * failure message is cast to String for the toast.
	 */
	@Override
	public void onFailedCallBack(int dataId, Object result) {
		if (dataId==41){
			initContent();
		}
		stopProgressDialog();
		ToastUtil.showShort((String) result);
	}

	//查询线路
	public void searchLine(String busName, String busEndStation) {
		// Needs a network connection; the end station is sent only when non-empty.
		if (!AndroidUtil.isNetworkConnected(this)) {
			ToastUtil.showShort("网络异常");
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("bdName", busName);
			if (!TextUtils.isEmpty(busEndStation)) {
				params.put("bdEndStation", busEndStation);
			}
			// Coordinates are stored in preferences as raw long bits and turned back into doubles
			// with longBitsToDouble before being sent as strings.
			params.put("lon",String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
			params.put("lat",String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
			fc.getZhidaBusFinder(39)
					.getBDRouteDetail(
							"http://api.busapp.example/busQInterfaceHEB/v1.0/getBdRouteDetail",
							TransferDetailActivity.this, params);
		}
	}

	/**
	 * 检索公交线路的回调函数
	 */
	@Override
	public void onBusLineSearched(BusLineResult busLineResult, int rCode) {
		// Only a successful code with at least one line is handled; the progress dialog is hidden
		// in every case.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (busLineResult != null
					&& busLineResult.getBusLines().size() > 0) {
				// In "line" mode each result is saved through lineDao and added to dbList, and
				// doUi runs once dbList holds lineNum entries.
				if (searchType!=null&&searchType.equals("line")) {
					lineDao.addLine(ModelUtil.BDLineToDBLine(busLineResult));
					//查询结果
					DBLineModel tempModel=ModelUtil.BDLineToDBLine(busLineResult);
					dbList.add(tempModel);
					if (dbList.size()==lineNum) {//结束查询
						doUi(dbList);
					}
				}else{
					// Otherwise the full station list of the searched line is cut down to the
					// stops between this step's entrance and exit.
					BusLineItem lineIm = busLineResult.getBusLines()
							.get(0);
					String busId = lineIm.getBusLineId();
					List<BusStationItem> stations = lineIm.getBusStations();
					List<Integer> indexs = new ArrayList<Integer>();
					for (BusStationItem station : stations) {
						//去掉站字进行判断
						if (station.getBusStationName().equals(entranceMap.get(busId))
								||station.getBusStationName().equals(entranceMap.get(busId)+"站")) {
							// indexOf gives the position of the first element in the list equal to
							// this station.
							indexs.add(stations.indexOf(station));
						}
					}
					List<BusStationItem> stationItems = new ArrayList<BusStationItem>();
					// With one entrance match, the stops strictly between entrance and exit are
					// kept: entrance at index 3 with 4 passes gives subList(4, 7), which is
					// indexes 4 to 6, with the exit at 7.
					if (indexs.size() == 1) {
						stationItems.addAll(stations.subList(indexs.get(0) + 1,
								indexs.get(0) + passNumMap.get(busId)));
					} else if (indexs.size() > 1) {
						// A line that passes the entrance more than once is matched at the
						// occurrence whose station passNum steps further on is the exit, with or
						// without 站; occurrences that would run past the list are skipped.
						for (int index : indexs) {
							if (index + passNumMap.get(busId) >= stations.size()) {
								continue;
							}
							if (exitMap.get(busId).equals(stations.get(index
									+ passNumMap.get(busId))
									.getBusStationName())||(exitMap.get(busId)+"站").equals(stations.get(index
									+ passNumMap.get(busId))
									.getBusStationName())) {
								stationItems.addAll(stations.subList(index + 1,
										index + passNumMap.get(busId)));
								break;
							}
						}
					}
					List<String> l = new ArrayList<String>();
					for (BusStationItem stationItem : stationItems) {
						l.add(stationItem.getBusStationName());
					}
					passStationsMap.put(busId, l);
					// "HHmm" strings compare in time order, so "0930" sorts before "2215".
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"HHmm");
					if (lineIm.getLastBusTime() != null) {
						String str = simpleDateFormat.format(lineIm
								.getLastBusTime());
						// Keeps the earliest last-bus time among all searched lines.
						if (str.compareTo(endTime) < 0) {
							endTime = str;
						}
					}
					// 检索公交完成时判断是否已停运
					String curFormat = simpleDateFormat.format(Calendar
							.getInstance().getTime());
					// Marks the plan as stopped once the current time passes that earliest last
					// bus: "2240" against "2230" sets the stop flag; while endTime is still "9999"
					// the other flag is set.
					if (curFormat.compareTo(endTime) > 0) {
						lineTitle.setStopFlag();
					} else {
						lineTitle.setLLFlag();
					}
				}
			}
		}
		stopProgressDialog();
	}

	/**
	 * Remembers the tapped station for the detail intent; one line is searched directly, several
	 * open the chooser, and a null or empty list does nothing.
	 */
	@Override
	public void transitStationViewOnClick(List<JsonBDRouteShowData> beans,String stationName) {
		this.stationName = stationName;
		if (beans!=null&&beans.size()>0) {
			if (beans.size()==1) {//只有一条线路时无需弹窗
				searchLine(beans.get(0).getBdName(), beans.get(0).getBdEndStation());
			}else {
				listDialog(beans);
			}
		}
	}

	@Override
	public void lineOnClick(String str) {
	}

	/**
	 * Empties dbList on every resume so a new "line" search counts its results from zero.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		dbList.clear();
	}


	/**
	 * 显示分享dialog
	 */
	private void showShareDialog() {
		// Reuses the reminder dialog layout with relabeled buttons: the first shares the download
		// address as "url", the second renders the page and shares it as "pic"; touching outside
		// does not close it.
		View view = LayoutInflater.from(this).inflate(
				R.layout.tixing_dialog, null, false);
		final AlertDialog builder = new AlertDialog.Builder(this)
				.setView(view).create();
		builder.setCanceledOnTouchOutside(false);
		TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
		title_tv.setText("分享");

		Button btn_shangche = (Button) view.findViewById(R.id.btn_shangche);
		btn_shangche.setText("App下载地址");
		Button btn_xiache = (Button) view.findViewById(R.id.btn_xiache);
		btn_xiache.setText("当前页面");
		TextView txt_cancle = (TextView) view.findViewById(R.id.txt_cancle);
		btn_shangche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare("url");
				builder.dismiss();
			}
		});
		btn_xiache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBitmapByView(scrollview);
				showShare("pic");
				builder.dismiss();
			}
		});
		txt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Only the hour and minute columns are shown (the fourth and fifth type flags); a picked time
	 * is formatted as "HH:mm" and passed to saveLineRemind.
	 */
	private void initTimePicker(){
		pvTime = new  TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				saveLineRemind(getTime(date));
			}
		})
				.setType(new boolean[]{false, false, false, true, true, false})
				.setLabel("","","","时","分","")
				.isCenterLabel(false)
				.setSubmitText("确定")
				.setCancelText("取消")
				.setContentSize(21)
				.setDate(selectedDate)
				.setLineSpacingMultiplier(1.2f)
				.setTextXOffset(-10, 0, 10, 0, 0, 0)
				.setRangDate(selectedDate, selectedDate)
				.setDecorView(null)
				.build();

	}

	//格式："HH:mm"
	private String getTime(Date date) {

		// Formats with the shared static formatter, so every reminder time has the same "HH:mm"
		// shape.
		return format.format(date);
	}
	Calendar selectedDate;
	/**
	 * An empty user type sends the user to log in and sends nothing.
	 */
	public void saveLineRemind(String remindTime) {
		String userType=prefs.userType().get();
		if (userType==null||"".equals(userType)) {
			LoginActivity_.intent(this).start();
			return;
		}
		// The route is serialized with fastjson for the current type, and stays an empty string
		// when the type is unknown or its route was never loaded.
		String routeLineJson="";
		//序列化 路线json
		if ("transit".equals(type)) {
			if (transitRouteLine!=null) {
				routeLineJson= JSON.toJSONString(transitRouteLine);
			}
		}else if ("drive".equals(type)) {
			if (drivingRouteLine!=null) {
				routeLineJson= JSON.toJSONString((drivingRouteLine));
			}
		}else if ("walk".equals(type)) {
			if (walkingRouteLine!=null) {
				routeLineJson= JSON.toJSONString(walkingRouteLine);
			}
		}
		String userId=prefs.userId().get();
		// Every value is sent as a string, including lineIndex and price.
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("type", type);
		map.put("name", name);
		map.put("desc", desc);
		map.put("descDetail", descDetail);
		map.put("lineIndex", String.valueOf(lineIndex));
		map.put("price", String.valueOf(price));
		map.put("remindTime", remindTime);
		map.put("routeLineJson", routeLineJson);
		// Stored before the request so that the success callback registers the same time.
		mRemindTime = remindTime;
		startProgressDialog("正在加载...");
		fc.getZhidaBusFinder(77)
				.commonRequest(77,
						"http://api.busapp.example/busQInterfaceHEB/v1.0/remind/saveLineRemind",
						TransferDetailActivity.this, map);
	}
}
