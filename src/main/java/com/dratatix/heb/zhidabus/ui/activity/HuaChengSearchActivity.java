/*
 * Plans a trip between two chosen points: start and end come from a location picker (request codes
 * 1001 and 1002), from the device position saved in prefs (start only), or from a tapped history
 * row. A search sends bus, drive and walk queries through one AMap RouteSearch; each callback sets
 * its ready flag and stores its paths in the DataMemoryInstance singleton. showTransferPlan goes
 * on only once all three have answered, saving a history record and opening TransferPlanActivity_.
 * A separate dialog path looks up a line, first in LineDao and otherwise through FinderController
 * request 2, and opens EvaluateActivity_ with the result. Lifecycle hooks reload up to five
 * history rows and reset the shared route and line data.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.ActivityController;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.db.dao.LineDao;
import com.dratatix.heb.zhidabus.db.dao.PBusHistoryDao;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.ModelUtil;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.model.db.DBPBusHistoryModel;
import com.dratatix.heb.zhidabus.model.json.JsonLineResult;
import com.dratatix.heb.zhidabus.model.post.PostLineModel;
import com.dratatix.heb.zhidabus.ui.adapter.PBusHistoryListAdapter;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.DialogUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for AMap route searches, FinderController replies and the DialogUtil
 * confirm callback, so every asynchronous result lands in a method of this class.
 */
public class HuaChengSearchActivity extends BaseActivity implements
        RouteSearch.OnRouteSearchListener, FinderCallBack, DialogUtil.DialogCallBack {

    public final static String ROUTE_PLAN_NODE = "routePlanNode";

    /**
     * Issues network requests by finder id: 46 for the menu-click statistic and 2 for line
     * details.
     */
    FinderController fc;

    /**
     * True from onActivityResult until the next onPause. onActivityResult runs before onResume on
     * return from the picker, so onResume then skips its analytics call and its reset of route and
     * line data.
     */
    boolean isOnActivityResult = false;

    /**
     * Generated preferences: latitude and lonitude hold the raw long bits of doubles, address
     * holds the saved place name and sysTxtSize the text-size setting.
     */
    @Pref
    Prefs_ prefs;

    TextView titleName, rightBtn_hc;

    /**
     * Null until set by the picker, the prefs location or a history row; the search checks treat
     * null as missing input.
     */
    private LatLng startLocation, endLocation;

    /**
     * Scratch slot for the swap in changeLayout.
     */
    private LatLng temp;

    ListView historyList;
    private PBusHistoryListAdapter historyAdapter;
    /**
     * Rows backing the history adapter; showHistory fills it with at most five entries.
     */
    private List<DBPBusHistoryModel> datas = new ArrayList<DBPBusHistoryModel>();

    TextView start, end;

    /**
     * Full place names as chosen, kept apart from the TextViews, which show them with the province
     * and city prefix stripped; these values go into history records and DataMemoryInstance.
     */
    private String startStr;
    private String endStr;

    public static final String RESET_END_NODE = "resetEndNode";
    public static final String VOID_MODE = "voidMode";
    /**
     * Used only to post locationLayout so that it runs after afterViews returns.
     */
    Handler mHandler = new Handler();

    /**
     * Local cache of line details, read by getLineDetail and filled by onFindDataCallBack.
     */
    LineDao lineDao;
    private DBLineModel model;

    private int lineNum;

    PBusHistoryDao historyDao;

    private Handler ttsHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    void afterInject() {
    }

    void initData() {
    }

    /**
     * Runs setup in this order: data, views, registration with ActivityController under the class
     * name, hint styling, a deferred load of the saved location and a menu-click statistic.
     */
    void afterViews() {
        initData();
        initView();
        ActivityController.putActivity(this.getClass().getName(), this);
        // The true flag of AbsoluteSizeSpan makes 14 a dip size, so the hint keeps the same
        // physical size across screen densities.
        SpannableString ss = new SpannableString("请输入起点");
        // 修改占位字符串显示方式
        ss.setSpan(new AbsoluteSizeSpan(14, true), 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start.setHint(new SpannedString(ss));
        ss = new SpannableString("请输入终点");
        // 修改占位字符串显示方式
        ss.setSpan(new AbsoluteSizeSpan(14, true), 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        end.setHint(new SpannedString(ss));
        // Posting defers locationLayout to a later pass of the main loop, after the view setup
        // above has finished.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                locationLayout();
            }
        });
        //记录菜单点击次数
        Map<String,Object> params=new HashMap<String,Object>();
        // Statistic payload is menuId 003 plus the client type; onFindDataCallBack acts only on
        // requestWhat 2.
        params.put("menuId","003");
        params.put("clientType","Android");
        fc.getZhidaBusFinder(46).statMenuClick("http://app.busquery.example/busQInterfaceHEB/v1.0/statMenuClick",this,params);

    }

    void initView() {
        setTitleLayoutVisibility(View.GONE);
        showHistory();
    }

    @Click
    void leftBtn_hc() {
        finish();
    }

    @Override
    public void onStart() {
        // Reloads history on each start, so a record saved by showTransferPlan appears when the
        // user comes back from the transfer plan screen.
        showHistory();
        super.onStart();
    }

    /**
     * Rebuilds the adapter from scratch each time. It copies the first rows of queryAll, up to
     * five: 8 stored rows show 5, and 3 stored rows show 3. A null result leaves the list empty
     * and logs an error.
     */
    public void showHistory() {
        datas.clear();
        List<DBPBusHistoryModel> dbpBusHistoryModels = historyDao.queryAll();

        if (dbpBusHistoryModels != null) {
            int n;
            n = dbpBusHistoryModels.size() <= 5 ? dbpBusHistoryModels.size() : 5;
            for (int i = 0; i < n; i++) {
                datas.add(dbpBusHistoryModels.get(i));
            }
        } else
            Log.e(TAG, "dbpBusHistoryModels = null ");

        historyAdapter = new PBusHistoryListAdapter(this, datas);
        historyList.setAdapter(historyAdapter);
    }

    @Click
    void history_clean() {
        // This activity is passed as the DialogCallBack, and its choose method does the deletion.
        DialogUtil.DialogCallBack callBack = this;
        DialogUtil.showNormalDialog(this, "", "您确认清空历史记录么", callBack);
    }

    @Override
    public void choose(Object object) {
        // Deletes every history row, then hands the adapter the fresh query result; datas now
        // refers to that list rather than the one the adapter was built with.
        historyDao.deleteAll();
        datas = historyDao.queryAll();
        historyAdapter.setDatas(datas);
    }

    @Click
    void rightBtn_hc() {
        // 验证输入数据是否合法
        LatLng startLatLng = getStartLocation();
        LatLng endLatLng = getEndLocation();

        String startName = getStartAddress();
        String endName = getEndAddress();
        if (startLatLng == null) {
            ToastUtil.showShort("请输入起点");
            return;
        }

        if (endLatLng == null) {
            ToastUtil.showShort("请输入终点");
            return;
        }

        if (startLatLng.latitude == endLatLng.latitude
                && startLatLng.longitude == endLatLng.longitude) {
            ToastUtil.showShort("起点和终点不能相同");
            return;
        }

        DataMemoryInstance.getInstance().startLatLan = startLatLng;
        DataMemoryInstance.getInstance().endLatLan = endLatLng;

        DataMemoryInstance.getInstance().startAddress = startName;
        DataMemoryInstance.getInstance().endAddress = endName;

        rightClick();
    }

    /**
     * Each flag is set by its route callback, and showTransferPlan proceeds only when all three
     * are true. rightClick and onResume clear them.
     */
    private boolean isTransitReady = false;
    private boolean isDriveReady = false;
    private boolean isWalkReady = false;
    /**
     * One RouteSearch serves all three queries of a search, with this activity as listener; it is
     * recreated on every rightClick.
     */
    private RouteSearch mRoutePlanSearch;
    private LatLonPoint startNode;
    private LatLonPoint endNode;

    /**
     * Repeats the input checks because historyList calls this method directly, adds a network
     * check, then starts three asynchronous queries. The flags are cleared first so
     * showTransferPlan waits for three new answers.
     */
    private void rightClick() {

        isTransitReady = false;
        isDriveReady = false;
        isWalkReady = false;
        // 验证输入数据是否合法
        LatLng startLatLng = getStartLocation();
        LatLng endLatLng = getEndLocation();
        final String startName = getStartAddress();
        final String endName = getEndAddress();

        // 验证输入数据是否合法
        if (startLatLng == null) {
            ToastUtil.showShort("请输入起点");

        } else if (endLatLng == null) {
            ToastUtil.showShort("请输入终点");

        } else if (startLatLng.latitude == endLatLng.latitude
                && startLatLng.longitude == endLatLng.longitude) {
            ToastUtil.showShort("起点和终点不能相同");
        } else {
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
                return;
            }

            // 设置起始位置信息
            startProgressDialog("正在搜索...");
            // The progress dialog stays up until showTransferPlan sees all three answers, or until
            // the RouteSearch constructor below fails.
            startNode = new LatLonPoint(startLatLng.latitude,
                    startLatLng.longitude);
            endNode = new LatLonPoint(endLatLng.latitude, endLatLng.longitude);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    startNode, endNode);
            // 公交路径规划
            try {
                // If constructing RouteSearch throws, the dialog is closed and the method returns
                // before the drive and walk queries are sent.
                mRoutePlanSearch = new RouteSearch(this);
                RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo,
                        0, "0451",
                        0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
                mRoutePlanSearch.setRouteSearchListener(this);
                mRoutePlanSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
            } catch (AMapException e) {
                e.printStackTrace();
                stopProgressDialog();
                ToastUtil.showShort("抱歉，未找到结果");
                return;
            }

            // 驾车模式路径规划
            RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo,
                    0, null, null, null);// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            // The drive and walk queries share fromAndTo and the listener set above; their results
            // arrive in onDriveRouteSearched and onWalkRouteSearched.
            mRoutePlanSearch.calculateDriveRouteAsyn(driveRouteQuery);

            // 步行模式路径规划
            RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo,
                    0);// 第一个参数表示路径规划的起点和终点，第二个参数表示步行模式
            mRoutePlanSearch.calculateWalkRouteAsyn(walkRouteQuery);

            DataMemoryInstance.getInstance().startAddress=startName;
            DataMemoryInstance.getInstance().endAddress=endName;

        }
    }

    public void historyModeladd(List<DBPBusHistoryModel> datas,
                                DBPBusHistoryModel dbpBusHistoryModel) {
        // Removes each stored row that DBPBusHistoryModel.equals matches with the new record, then
        // adds the record, so a repeated trip is kept once as far as equals matches it. A null
        // list just adds the record.
        if (datas != null) {
            for (DBPBusHistoryModel dbpBusHistoryModel1 : datas) {
                if (dbpBusHistoryModel1.equals(dbpBusHistoryModel))
                    historyDao.deleteHistory(dbpBusHistoryModel1);
            }
        }
        historyDao.addHistory(dbpBusHistoryModel);
    }

    @Click
    void start() {
        // Request code 1001 routes the picker's answer to the start point in onActivityResult.
        SearchLocationActivity_.intent(this).extra("descriptionStr", "请输入起点").startForResult(1001);
    }

    @Click
    void end() {
        // Request code 1002 routes the picker's answer to the end point in onActivityResult.
        SearchLocationActivity_.intent(this).extra("descriptionStr", "请输入终点").startForResult(1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.isOnActivityResult = true;
        // Only RESULT_OK is handled. A missing latitude or longitude extra defaults to 0.0. The
        // TextView shows the stripped name, while startStr or endStr keeps the full one.
        if (resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("name");
            double lat = data.getDoubleExtra("latitude", 0.0);
            double lon = data.getDoubleExtra("longitude", 0.0);
            if (requestCode == 1001) {
                start.setText(handleNameStr(name));
                startStr = name;
                startLocation = new LatLng(lat, lon);
            } else if (requestCode == 1002) {

                end.setText(handleNameStr(name));
                endStr = name;
                endLocation = new LatLng(lat, lon);
            }

        }

    }

    @Click
    void changeLayout() {
        // Names are read back from the TextViews, so after a swap startStr and endStr hold the
        // already stripped text, and an empty field becomes an empty name. Coordinates swap
        // through temp, so a missing point stays missing, now on the other side.
        startStr = end.getText().toString();
        endStr = start.getText().toString();
        start.setText("");
        end.setText("");
        start.setText(handleNameStr(startStr));
        end.setText(handleNameStr(endStr));
        temp = startLocation;
        startLocation = endLocation;
        endLocation = temp;
    }

    void locationLayout() {
        // Loads the device position saved in prefs as the start point. The doubles are stored as
        // long bits, so a value written as Double.doubleToLongBits(1.5) reads back as 1.5 here.
        // Without network it returns before touching the start point; with an empty saved address
        // the coordinates are still set but the field stays blank.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        startLocation = new LatLng(Double.longBitsToDouble(prefs.latitude()
                .get()), Double.longBitsToDouble(prefs.lonitude().get()));
        if (!TextUtils.isEmpty(prefs.address().get())) {
            start.setText(handleNameStr(prefs.address().get()));
            startStr = prefs.address().get();
        }
    }

    public LatLng getStartLocation() {
        return startLocation;
    }

    public LatLng getEndLocation() {
        return endLocation;
    }

    public String getStartAddress() {
        return startStr;
    }

    public String getEndAddress() {
        return endStr;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Text sizes are refreshed on every resume from the sysTxtSize preference, with base sizes
        // 20 and 14. The rest clears the ready flags, the transfer data and line list in
        // DataMemoryInstance, and dbList.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn_hc, 14);

        if (isOnActivityResult)
            return;

        MobclickAgent.onResume(this);
        isTransitReady = false;
        isDriveReady = false;
        isWalkReady = false;
        DataMemoryInstance.getInstance().clearTransferData();
        dbList.clear();
        DataMemoryInstance.getInstance().searchLineList = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the flag so the next resume that does not follow a picker result performs the
        // full reset.
        isOnActivityResult = false;
    }

    public void lineComment() {
        // Shows a dialog with a text field for a line name. The view with id shadow acts as the
        // submit control: it hides the keyboard, rejects blank input and otherwise passes the
        // normalized name to searchLine.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_comment);
        // The keyboard opens with the dialog because the soft input state is set to visible.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText edit = (EditText) dialog.findViewById(R.id.edit);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        Button confirmBtn = (Button) dialog.findViewById(R.id.confirmBtn);

        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), null, edit, 16);
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), confirmBtn,
                null, 18);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), title, 18);

        edit.setFocusable(true);
        edit.requestFocus();

        dialog.findViewById(R.id.shadow).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(dialog
                                            .getCurrentFocus().getWindowToken(),
                                    0);
                        }
                        if (TextUtils.isEmpty(edit.getText().toString().trim())) {
                            ToastUtil.showShort("请输入查询线路名称");
                        } else {
                            dialog.dismiss();
                            String line = edit.getText().toString().trim();

                            String[] busline = {"32", "3", "2", "25", "4",
                                    "5", "6", "101", "15", "20", "201", "202",
                                    "38", "413", "535", "702", "709", "9", "8",
                                    "4", "802"};
                            String[] backBusLine = {"801", "803", "805", "806"};
                            List<String> buslineList = Arrays.asList(busline);
                            List<String> backBusLineList = Arrays
                                    .asList(backBusLine);
                            // Bare numbers gain a suffix: "32" becomes "32路" and "801" becomes
                            // "801路下环". The second check sees the already changed string, and the
                            // two lists share no entries, so a name gets at most one suffix.
                            if (buslineList.contains(line)) {
                                line += "路";
                            }
                            if (backBusLineList.contains(line)) {
                                line += "路下环";
                            }
                            searchLine(line);

                        }
                    }
                });

        dialog.show();
    }

    /**
     * Cleared in onResume.
     */
    private List<DBLineModel> dbList = new ArrayList<DBLineModel>();

    @UiThread
    void searchLine(final String line) {
        // Matches BRT and BRT1 case-insensitively; for example "brt" upper-cases to "BRT". Both
        // load the line with uuid BRT1. @UiThread makes AndroidAnnotations run the method on the
        // UI thread.
        if (line.toUpperCase().equals("BRT")||line.toUpperCase().equals("BRT1")) {

            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
                return;
            }
            startProgressDialog("正在查询...");

            getLineDetail("BRT1");
        }else{
            ToastUtil.showLong("getMainActivity().commentLine(line)");
        }
    }

    void getLineDetail(final String v_line_uuid) {

        // Cache first: rows found in LineDao go straight to doUi, and a null or empty result falls
        // through to the server request.
        List<DBLineModel> list = lineDao.queryByUuid(v_line_uuid);
        if (list == null || list.isEmpty()) {
            getLineDetailFromServer(v_line_uuid);
        } else {
            doUi(list);
        }

    }

    void getLineDetailFromServer(final String v_line_uuid) {
        Logger.i("getLineDetailFromServer");
        // PostLineModel.toUrl builds the request path from the uuid. The reply is handled in case
        // 2 of onFindDataCallBack, and a failure in onFailedCallBack, which closes the progress
        // dialog.
        PostLineModel model = new PostLineModel();
        model.v_line_uuid = v_line_uuid;
        String path = model.toUrl();
        Logger.i("path-----------------------------------" + path);
        fc.getZhidaBusFinder(2).getLineInfo(
                path, this);
        Logger.i("executeRequest " + path);

    }

    @UiThread
    void doUi(List<DBLineModel> list) {
        // Ends both line-lookup paths. It always closes the progress dialog first, then either
        // reports an empty result or stores the rows in DataMemoryInstance and opens
        // EvaluateActivity_ at index 0.
        stopProgressDialog();
        if (list == null || list.isEmpty()) {
            ToastUtil.showShort("查询不到相关线路");
            return;
        }

        DataMemoryInstance.getInstance().searchLineList = list;
        EvaluateActivity_.intent(this).index(0).start();
    }

    @ItemClick
    void historyList(DBPBusHistoryModel model) {
        // Fills the fields from the tapped row before the equality check, so even a rejected row
        // replaces the current points and names. On success it shows the names, mirrors them into
        // DataMemoryInstance and calls rightClick directly.
        if (model == null) {
            ToastUtil.showLong("数据错误");
        } else {
            LatLng start = new LatLng(model.getStartLat(), model.getStartLon());
            LatLng end = new LatLng(model.getEndLat(), model.getEndLon());
            startLocation = start;
            endLocation = end;
            String startAddress = model.getStartAddress();
            String endAddress = model.getEndAddress();
            startStr = startAddress;
            endStr = endAddress;
            if (start.latitude == end.latitude
                    && start.longitude == end.longitude) {
                ToastUtil.showShort("起点和终点不能相同");
            } else {
                this.start.setText(handleNameStr(startAddress));
                this.end.setText(handleNameStr(endAddress));

                DataMemoryInstance.getInstance().startLatLan = start;
                DataMemoryInstance.getInstance().endLatLan = end;

                DataMemoryInstance.getInstance().startAddress = startAddress;
                DataMemoryInstance.getInstance().endAddress = endAddress;
                rightClick();
            }

        }

    }

    @Override
    public void onFindDataCallBack(int requestWhat, Object obj) {
        // Only requestWhat 2, the line-detail reply, is handled. Result code "00" marks success:
        // the lines are converted, each is stored in LineDao so the next getLineDetail finds it
        // locally, and then shown. Any other code goes to doUi(null), which reports that nothing
        // was found.
        switch (requestWhat) {
            case 2:
                JsonLineResult result = (JsonLineResult) obj;
                if (result.result.equals("00")) {

                    List<DBLineModel> list = ModelUtil
                            .JsonLineToDBLine(result);

                    for (DBLineModel line : list) {
                        lineDao.addLine(line);
                    }

                    doUi(list);
                } else {
                    doUi(null);
                }

        }
    }

    @Override
    public void onFailedCallBack(int requestWhat, Object obj) {
        // Closes the progress dialog and shows a toast for any failed finder request.
        stopProgressDialog();
        ToastUtil.showShort("获取数据失败");

    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        // 1000 is the AMap search success code. A failed or empty search stores null, which
        // showTransferPlan treats as no result. The ready flag is set first, so a failed bus
        // search still counts toward the three answers.
        isTransitReady = true;
        if (rCode == 1000) {
            if (result != null && result.getPaths().size() > 0) {
                DataMemoryInstance.getInstance().transitRouteLines = result.getPaths();
            } else {
                DataMemoryInstance.getInstance().transitRouteLines = null;
            }
        } else {
            DataMemoryInstance.getInstance().transitRouteLines = null;
        }
        showTransferPlan();
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int rCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        isDriveReady = true;
        if (rCode == 1000) {
            if (result != null && result.getPaths().size() > 0) {
                DataMemoryInstance.getInstance().driveRouteLines = result.getPaths();
            } else {
                DataMemoryInstance.getInstance().driveRouteLines = null;
            }
        } else {
            DataMemoryInstance.getInstance().driveRouteLines = null;
        }
        showTransferPlan();
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        // Same pattern for walking paths. showTransferPlan needs drive and walk results too, so a
        // trip that has bus paths but no walking path still reports no result.
        isWalkReady = true;
        if (rCode == 1000) {
            if (result != null && result.getPaths().size() > 0) {
                DataMemoryInstance.getInstance().walkRouteLines = result.getPaths();
            } else {
                DataMemoryInstance.getInstance().walkRouteLines = null;
            }
        } else {
            DataMemoryInstance.getInstance().walkRouteLines = null;
        }
        showTransferPlan();
    }

    /**
     * Called by each of the three route callbacks. It pauses 800 ms, then acts only on the call
     * that finds all flags set, and a result needs all three lists non-null. On success it builds
     * a history record from the current points, names and time, stores it through historyModeladd
     * and opens TransferPlanActivity_; the route lists stay in DataMemoryInstance.
     */
    void showTransferPlan() {
        try {
            Thread.sleep(800);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (isTransitReady && isDriveReady && isWalkReady) {
            stopProgressDialog();

            if (DataMemoryInstance.getInstance().transitRouteLines == null
                    || DataMemoryInstance.getInstance().walkRouteLines == null
                    || DataMemoryInstance.getInstance().driveRouteLines == null) {
                ToastUtil.showShort("抱歉，未找到结果");
            } else {
                LatLng startLatLng = getStartLocation();
                LatLng endLatLng = getEndLocation();
                String startName = getStartAddress();
                String endName = getEndAddress();

                List<DBPBusHistoryModel> datas = historyDao.queryAll();
                DBPBusHistoryModel dbpBusHistoryModel = new DBPBusHistoryModel();
                dbpBusHistoryModel.setStartLat(startLatLng.latitude);
                dbpBusHistoryModel.setStartLon(startLatLng.longitude);
                dbpBusHistoryModel.setEndLat(endLatLng.latitude);
                dbpBusHistoryModel.setEndLon(endLatLng.longitude);
                dbpBusHistoryModel.setStartAddress(startName);
                dbpBusHistoryModel.setEndAddress(endName);
                dbpBusHistoryModel.setCreateTime(System.currentTimeMillis());

                historyModeladd(datas, dbpBusHistoryModel);

                TransferPlanActivity_.intent(this).start();
            }
        }
    }

    private String handleNameStr(String name) {
        // The longer prefix is tested first because it contains the shorter one: "中国黑龙江省哈尔滨市南岗区"
        // becomes "南岗区", whereas testing the shorter first would leave "中国南岗区". name must be
        // non-null, since contains is called on it.
        if (name.contains("中国黑龙江省哈尔滨市")) {
            return name.replace("中国黑龙江省哈尔滨市", "");
        } else if (name.contains("黑龙江省哈尔滨市")) {
            return name.replace("黑龙江省哈尔滨市", "");
        } else
            return name;
    }

    private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
    private String mSDCardPath = null;
    String authinfo = null;
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";

    /**
     * Log tag used by showHistory.
     */
    private static final String TAG = "TransferFragment";

    public static List<Activity> activityList = new LinkedList<Activity>();

    public static final int MAX_SEARCH_COUNT = 5;

}
