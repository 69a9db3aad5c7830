/*
 * Drives the public-transport planning screen: the user picks a start and an end point, each a
 * LatLng with an address string, from a search screen, from the saved current location, or from a
 * history entry, and the route button publishes both endpoints to the shared DataMemoryInstance
 * before the main activity takes over. A grid of shortcuts, rebuilt in initData, opens line,
 * station, favourite and trip screens, with several gated on a logged-in user id. A comment dialog
 * turns a typed line name into a lookup: BRT names go through the local LineDao cache, falling
 * back to a server request whose answer returns through onFindDataCallBack, and other names go to
 * the main activity. The history list shows at most five rows from PBusHistoryDao, and the confirm
 * callback of the clear dialog empties it.
 */
package com.dratatix.heb.zhidabus.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.db.dao.LineDao;
import com.dratatix.heb.zhidabus.db.dao.PBusHistoryDao;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.ModelUtil;
import com.dratatix.heb.zhidabus.model.NavInfo;
import com.dratatix.heb.zhidabus.model.NavLinkEnum;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.model.db.DBPBusHistoryModel;
import com.dratatix.heb.zhidabus.model.json.JsonLineResult;
import com.dratatix.heb.zhidabus.model.post.PostLineModel;
import com.dratatix.heb.zhidabus.ui.activity.CollectListActivity_;
import com.dratatix.heb.zhidabus.ui.activity.EvaluateActivity_;
import com.dratatix.heb.zhidabus.ui.activity.LineRemindActivity_;
import com.dratatix.heb.zhidabus.ui.activity.LocationActivity_;
import com.dratatix.heb.zhidabus.ui.activity.LoginActivity_;
import com.dratatix.heb.zhidabus.ui.activity.NewsActivity_;
import com.dratatix.heb.zhidabus.ui.activity.SatisfactionActivity_;
import com.dratatix.heb.zhidabus.ui.activity.SearchLineActivity_;
import com.dratatix.heb.zhidabus.ui.activity.SearchLocationActivity_;
import com.dratatix.heb.zhidabus.ui.activity.StationListSearchActivity_;
import com.dratatix.heb.zhidabus.ui.adapter.PBusHistoryListAdapter;
import com.dratatix.heb.zhidabus.ui.adapter.PublicBusNavAdapter;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.DialogUtil;
import com.dratatix.heb.zhidabus.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;
import com.xw.changba.bus.ui.misc.LoginActivity;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

@EFragment
public class TransferFragment extends BaseFragment implements AdapterView.OnItemClickListener, FinderCallBack, DialogUtil.DialogCallBack {
    private static final String TAG = "TransferFragment";
    /**
     * Set when a search result arrives and cleared again in onPause, so it is only true between a
     * result and the next pause.
     */
    boolean isOnActivityResult = false;
    public static List<Activity> activityList = new LinkedList<>();

    @ViewById
    TextView start;
    @ViewById
    TextView end;
    @ViewById
    TextView titleName;
    @ViewById
    TextView rightBtn;
    @ViewById
    ListView historyList;

    /**
     * The request code 1001 is what onActivityResult uses to route the picked place to the start
     * fields.
     */
    @Click(R.id.start)
    void start() {
        SearchLocationActivity_.intent(this).extra("descriptionStr", "请输入起点").startForResult(1001);
    }

    /**
     * Hides the soft keyboard when the surrounding layout is tapped, except when the tapped view
     * is the edit field.
     */
    @Click(R.id.total)
    void totalLayout(View v) {
        if (v.getId() == R.id.edit) {
            return;
        }
        AndroidUtil.softInputStateHidden(getMainActivity());
    }

    @Click(R.id.end)
    void end() {
        // Request code 1002 routes the picked place to the end fields in onActivityResult.
        SearchLocationActivity_.intent(this).extra("descriptionStr", "请输入终点").startForResult(1002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        isOnActivityResult = true;
        if (resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("name");
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            if (requestCode == 1001) {
                // The label shows the shortened name, while startStr keeps the full name for the
                // route request and the history entry.
                start.setText(handleNameStr(name));
                startStr = name;
                startLocation = new LatLng(latitude, longitude);
            } else if (requestCode == 1002) {
                end.setText(handleNameStr(name));
                endStr = name;
                endLocation = new LatLng(latitude, longitude);
            }
        }
    }

    @Click(R.id.changeLayout)
    void changeLayout() {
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

    @Click(R.id.locationLayout)
    void locationLayout() {
        if (!AndroidUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showShort("网络异常");
            return;
        }
        // The preferences hold coordinates as raw long bits, so longBitsToDouble turns them back
        // into the stored double values.
        double latitude =  Double.longBitsToDouble(prefs.latitude().get());
        double longitude = Double.longBitsToDouble(prefs.lonitude().get());
        // The start coordinate is always replaced, but the label and startStr change only when a
        // saved address exists.
        startLocation =new LatLng(latitude,longitude);
        String address = prefs.address().get();
        if (!TextUtils.isEmpty(address)) {
            start.setText(handleNameStr(prefs.address().get()));
            startStr = address;
        }
    }

    /**
     * Both stay null until a point is chosen; rightBtn rejects a null endpoint with a toast.
     */
    private LatLng startLocation;
    private LatLng endLocation;
    /**
     * Scratch slot used only while changeLayout swaps the two coordinates.
     */
    private LatLng temp;
    private String startStr;
    private String endStr;

    /**
     * Read by rightBtn when it checks and publishes the endpoints.
     */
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

    @AfterInject
    void afterInject() {
    }

    @Override
    public void onResume() {
        super.onResume();
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), start, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), end, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);

        if (isOnActivityResult) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnActivityResult = false;
    }

    private String mSDCardPath = null;
    private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
    String authinfo = null;

    /**
     * Resolves the external storage root and makes sure the app folder exists under it. Returns
     * false when storage is not mounted or creating the folder throws.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private String getSdcardDir() {
        // The path is returned only when the storage state is MEDIA_MOUNTED; any other state gives
        // null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    private void initNavi() {
    }


    @ViewById
    GridView p_bus_nav;

    /**
     * Static, so it is shared by every instance of the fragment; initData clears it before
     * refilling, so repeated view setup does not stack entries. onItemClick indexes it by grid
     * position, so its order must match the adapter's order.
     */
    private final static ArrayList<NavInfo> NAV_INFOS = new ArrayList<>();
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        NavInfo info = NAV_INFOS.get(position);
        switch (info.getJumpLink()) {
            case LINE:
                SearchLineActivity_.intent(this).start();
                break;
            case STATION:
                StationListSearchActivity_.intent(this).title("查询站点").start();
                break;
            case NAVIGATION:
                dhBtn();
                break;
            // This link opens nothing and only shows a toast.
            case LUNDU:
                ToastUtil.showShort("暂未开通");
                break;
            case POSITION:
                if (TextUtils.isEmpty(prefs.userId().get())) {
                    LoginActivity_.intent(this).start();
                    return;
                }
                LocationActivity_.intent(this).start();
                break;
            case QUESTION:
                if (TextUtils.isEmpty(prefs.userId().get())) {
                    LoginActivity_.intent(this).start();
                    return;
                }
                SatisfactionActivity_.intent(getActivity()).start();
                break;
            case EVALUATE:
                if (TextUtils.isEmpty(prefs.userId().get())) {
                    LoginActivity_.intent(this).start();
                    return;
                }
                lineComment();
                break;
            case MESSAGE:
                NewsActivity_.intent(getActivity()).start();
                break;
            case COLLECTION:
                CollectListActivity_.intent(this).start();
                break;
            case TRIP:
                if (TextUtils.isEmpty(prefs.userId().get())) {
                    LoginActivity_.intent(this).start();
                    return;
                }
                LineRemindActivity_.intent(this).start();
                break;
            case CUSTOMBUS:
                if (TextUtils.isEmpty(prefs.userId().get())) {
                    LoginActivity_.intent(this).start();
                    return;
                }
                // Opens a separate login activity and passes the stored bus user id and account as
                // extras.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("busUserid", prefs.busUserid().get());
                intent.putExtra("userAccount", prefs.userAccount().get());
                startActivity(intent);
                break;
        }
    }

    void dhBtn() {
    }

    /**
     * 内部TTS播报状态回传handler
     */
    private Handler ttsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only reads the message type; no other state is touched here.
            int type = msg.what;
        }
    };

    @AfterViews
    void afterViews() {
        initData();
        initView();
        SpannableString ss = new SpannableString("请输入起点");//定义hint的值
        // Gives the hint its own 14sp size, so the hint size stays fixed even when onResume
        // changes the text size of the label.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start.setHint(new SpannedString(ss));

        SpannableString ss2 = new SpannableString("请输入终点");//定义hint的值
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);//设置字体大小 true表示单位是sp
        ss2.setSpan(ass2, 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        end.setHint(new SpannedString(ss2));

        // Posting delays the location fill until the current main-thread work has finished, so it
        // runs after the views are set up.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                locationLayout();
            }
        });
    }

    /**
     * Created on the thread that builds the fragment, so posted runnables run on that same thread.
     */
    Handler mHandler = new Handler();


    @Override
    public void onStart() {
        showHistory();
        getMainActivity().closeOpenLayout();
        super.onStart();
    }

    void initView() {
        // The adapter and the click handler both use NAV_INFOS, so a tapped position maps straight
        // to its NavInfo.
        PublicBusNavAdapter adapter = new PublicBusNavAdapter(getContext(), NAV_INFOS);
        p_bus_nav.setAdapter(adapter);
        p_bus_nav.setOnItemClickListener(this);
        showHistory();
    }

    void initData() {
        // Clearing first matters because the list is static and this method runs on every view
        // setup.
        NAV_INFOS.clear();
        NavInfo lineInfo = new NavInfo();
        lineInfo.setTitle("线路查询");
        lineInfo.setJumpLink(NavLinkEnum.LINE);
        NavInfo positionInfo = new NavInfo();
        positionInfo.setTitle("站点查询");
        positionInfo.setJumpLink(NavLinkEnum.STATION);
        NavInfo naviInfo = new NavInfo();
        naviInfo.setTitle("自驾导航");
        naviInfo.setJumpLink(NavLinkEnum.NAVIGATION);
        NavInfo locationInfo = new NavInfo();
        locationInfo.setTitle("常用位置");
        locationInfo.setJumpLink(NavLinkEnum.POSITION);
        NavInfo questionInfo = new NavInfo();
        questionInfo.setTitle("满意度调查");
        questionInfo.setJumpLink(NavLinkEnum.QUESTION);
        NavInfo evaluateInfo = new NavInfo();
        evaluateInfo.setTitle("服务评价");
        evaluateInfo.setJumpLink(NavLinkEnum.EVALUATE);
        NavInfo lundunInfo = new NavInfo();
        lundunInfo.setTitle("消息");
        lundunInfo.setJumpLink(NavLinkEnum.MESSAGE);
        NavInfo collectionInfo = new NavInfo();
        collectionInfo.setTitle("我的收藏");
        collectionInfo.setJumpLink(NavLinkEnum.COLLECTION);
        NavInfo customInfo = new NavInfo();
        customInfo.setTitle("我的行程");
        customInfo.setJumpLink(NavLinkEnum.TRIP);
        // Icons follow the theme key "d", "r" or "b"; any other key leaves the entries without an
        // icon.
        switch (prefs.currentTheme().get()) {
            case "d":
                lineInfo.setIcon(R.mipmap.nav_line);
                positionInfo.setIcon(R.mipmap.nav_station);
                naviInfo.setIcon(R.mipmap.nav_navigation);
                locationInfo.setIcon(R.mipmap.nav_postion);
                questionInfo.setIcon(R.mipmap.nav_question);
                evaluateInfo.setIcon(R.mipmap.nav_evaluate);
                lundunInfo.setIcon(R.mipmap.nav_message);
                collectionInfo.setIcon(R.mipmap.nav_collection);
                customInfo.setIcon(R.mipmap.nav_trip);
                break;
            case "r":
                lineInfo.setIcon(R.mipmap.nav_line_red);
                positionInfo.setIcon(R.mipmap.nav_station_red);
                naviInfo.setIcon(R.mipmap.nav_navigation_red);
                locationInfo.setIcon(R.mipmap.nav_postion_red);
                questionInfo.setIcon(R.mipmap.nav_question_red);
                evaluateInfo.setIcon(R.mipmap.nav_evaluate_red);
                lundunInfo.setIcon(R.mipmap.nav_message_red);
                collectionInfo.setIcon(R.mipmap.nav_collection_red);
                customInfo.setIcon(R.mipmap.nav_trip_red);
                break;
            case "b":
                lineInfo.setIcon(R.mipmap.nav_line_db);
                positionInfo.setIcon(R.mipmap.nav_station_db);
                naviInfo.setIcon(R.mipmap.nav_navigation_db);
                locationInfo.setIcon(R.mipmap.nav_postion_db);
                questionInfo.setIcon(R.mipmap.nav_question_db);
                evaluateInfo.setIcon(R.mipmap.nav_evaluate_db);
                lundunInfo.setIcon(R.mipmap.nav_message_db);
                collectionInfo.setIcon(R.mipmap.nav_collection_db);
                customInfo.setIcon(R.mipmap.nav_trip_db);
                break;
        }
        // Only these six entries go into the grid, in this order, so grid position 0 is line
        // search and position 5 is my trips.
        NAV_INFOS.add(lineInfo);
        NAV_INFOS.add(positionInfo);
        NAV_INFOS.add(locationInfo);
        NAV_INFOS.add(lundunInfo);
        NAV_INFOS.add(collectionInfo);
        NAV_INFOS.add(customInfo);
    }

    private List<DBPBusHistoryModel> datas = new ArrayList<>();
    public static final int MAX_SEARCH_COUNT = 5; //需要保存的历史记录条数
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
    public static final String RESET_END_NODE = "resetEndNode";
    public static final String VOID_MODE = "voidMode";

    /**
     * Rebuilds the visible history from the database, keeping the first MAX_SEARCH_COUNT rows in
     * query order. With 8 stored rows count is 5 and rows 0 to 4 are shown; with 3 rows all 3 are
     * shown. A new adapter is set each time.
     */
    public void showHistory() {
        datas.clear();
        List<DBPBusHistoryModel> dbpBusHistoryModels = historyDao.queryAll();
        if (null != dbpBusHistoryModels) {
            int count = dbpBusHistoryModels.size() > MAX_SEARCH_COUNT ? MAX_SEARCH_COUNT : dbpBusHistoryModels.size();
            for (int i = 0; i < count; i++) {
                datas.add(dbpBusHistoryModels.get(i));
            }

        } else {
            Log.e(TAG, "dbpBusHistoryModels = null ");
        }
        historyAdapter = new PBusHistoryListAdapter(getActivity(), datas);
        historyList.setAdapter(historyAdapter);
    }

    @Pref
    Prefs_ prefs;

    @Bean
    PBusHistoryDao historyDao;
    @Bean
    LineDao lineDao;

    @Click(R.id.clean_history)
    void history_clean() {
        // The confirm callback of this dialog is choose, which clears the history.
        DialogUtil.showNormalDialog(getActivity(), "", "您确认清空历史记录么", this);
    }

    @Click(R.id.rightBtn)
    void rightBtn() {
        LatLng startNode = getStartLocation();
        LatLng endNode = getEndLocation();
        String startAddress = getStartAddress();
        String endAddress = getEndAddress();
        if (null == startNode) {
            ToastUtil.showShort("请输入起点");
            return;
        }
        if (null == endNode) {
            ToastUtil.showShort("请输入终点");
            return;
        }
        if (startNode.latitude == endNode.latitude && startNode.longitude == endNode.longitude) {
            ToastUtil.showShort("起点和终点不能相同");
            return;
        }
        // Kept in the dbpBusHistoryModel field, stamped with the current time in milliseconds.
        dbpBusHistoryModel = new DBPBusHistoryModel();
        dbpBusHistoryModel.setStartLat(startNode.latitude);
        dbpBusHistoryModel.setStartLon(startNode.longitude);
        dbpBusHistoryModel.setEndLat(endNode.latitude);
        dbpBusHistoryModel.setEndLon(endNode.longitude);
        dbpBusHistoryModel.setStartAddress(startAddress);
        dbpBusHistoryModel.setEndAddress(endAddress);
        dbpBusHistoryModel.setCreateTime(System.currentTimeMillis());
        // The endpoints are handed over through the DataMemoryInstance singleton, so they must be
        // stored before rightClick is called.
        DataMemoryInstance.getInstance().startLatLan = startNode;
        DataMemoryInstance.getInstance().endLatLan = endNode;
        DataMemoryInstance.getInstance().startAddress = startAddress;
        DataMemoryInstance.getInstance().endAddress = endAddress;
        getMainActivity().rightClick();
    }

    DBPBusHistoryModel dbpBusHistoryModel;

    /**
     * Removes each stored entry equal to the new one and then adds the new one, so a repeated trip
     * keeps only its latest record. A null list skips the removal and just adds.
     */
    public void historyModeladd(List<DBPBusHistoryModel> models, DBPBusHistoryModel dbpBusHistoryModel) {
        // 先删除相同的历史记录，再添加
        if (null != models) {
            for (DBPBusHistoryModel model : models) {
                if (model.equals(dbpBusHistoryModel)) {
                    historyDao.deleteHistory(model);
                }
            }
        }
        historyDao.addHistory(dbpBusHistoryModel);
    }

    void searchLine(String text) {
        // The comparison ignores case, so "brt", "BRT" and "Brt1" all become the uuid "BRT1".
        // Every other name goes to the main activity unchanged.
        if (text.toUpperCase().equals("BRT") || text.toUpperCase().equals("BRT1")) {
            if (!AndroidUtil.isNetworkConnected(getMainActivity())) {
                ToastUtil.showShort("网络异常");
                return;
            }
            // The progress dialog opened here is closed in doUi or onFailedCallBack, the two ends
            // of the lookup.
            startProgressDialog("正在查询...");
            getLineDetail("BRT1");
        } else {
            getMainActivity().commentLine(text);
        }
    }

    void getLineDetail(String uuid) {
        // The local table is checked first; only a null or empty result triggers a server request.
        List<DBLineModel> lines = lineDao.queryByUuid(uuid);

        if (lines == null || lines.isEmpty()) {
            getLineDetailFromServer(uuid);
        } else {
            doUi(lines);
        }
    }

    void getLineDetailFromServer(String uuid) {
        Logger.i("getLineDetailFromServer");
        PostLineModel lineModel = new PostLineModel();
        lineModel.v_line_uuid = uuid;
        // The request path is built from the model holding the line uuid; the reply comes back
        // through onFindDataCallBack with flag 2, or through onFailedCallBack.
        String path = lineModel.toUrl();
        Logger.i("path-----------------------------------" + path);
        // Finder 2 is used here, matching the flag 2 that onFindDataCallBack checks.
        finderController.getZhidaBusFinder(2).getLineInfo(path, this);
        Logger.i("executeRequest " + path);
    }

    void doUi(List<DBLineModel> mList) {
        // Closes the progress dialog first, so it also closes on an empty result.
        stopProgressDialog();
        if (mList == null || mList.isEmpty()) {
            ToastUtil.showShort("查询不到相关线路");
            return;
        }
        // The found lines go to the shared singleton, and the evaluation screen opens at index 0,
        // the first line.
        DataMemoryInstance.getInstance().searchLineList = mList;
        EvaluateActivity_.intent(getMainActivity()).index(0).start();
    }

    @Bean
    FinderController finderController;

    private PBusHistoryListAdapter historyAdapter;

    void historyList(DBPBusHistoryModel model) {
        // A null entry only shows a toast and changes nothing.
        if (model == null) {
            ToastUtil.showLong("数据错误");
            return;
        }
        // Restores both endpoints and their addresses from the history entry, then runs the same
        // equal-point check as rightBtn before updating the labels and starting the route.
        LatLng ll = new LatLng(model.getStartLat(), model.getStartLon());
        LatLng ll2 = new LatLng(model.getEndLat(), model.getEndLon());
        startLocation = ll;
        endLocation = ll2;
        String sa = model.getStartAddress();
        String ea = model.getEndAddress();
        startStr = sa;
        endStr = ea;


        if (startLocation.latitude == endLocation.latitude && startLocation.longitude == endLocation.longitude) {
            ToastUtil.showShort("起点和终点不能相同");
            return;
        }
        start.setText(handleNameStr(sa));
        end.setText(handleNameStr(ea));
        DataMemoryInstance.getInstance().startLatLan = ll;
        DataMemoryInstance.getInstance().endLatLan = ll2;
        DataMemoryInstance.getInstance().startAddress = sa;
        DataMemoryInstance.getInstance().endAddress = ea;
        getMainActivity().rightClick();
    }

    @Override
    public void onFindDataCallBack(int flag, Object data) {
        if (flag == 2) {
            JsonLineResult result = (JsonLineResult) data;
            if (result.result.equals("00")) {
                List<DBLineModel> lines = ModelUtil.JsonLineToDBLine(result);
                for (DBLineModel line : lines) {
                    lineDao.addLine(line);
                }
                doUi(lines);
            } else {
                doUi(null);
            }
        }
    }

    @Override
    public void onFailedCallBack(int flag, Object msg) {
        stopProgressDialog();
        ToastUtil.showShort((String) msg);
    }

    @Override
    public void choose(Object obj) {
        (historyDao).deleteAll();
        datas = historyDao.queryAll();
        historyAdapter.setDatas(datas);
    }

    /**
     * Strips a fixed province-and-city prefix from a place name for display. The longer prefix is
     * tried first, because the shorter one is part of it; the other order would leave the leading
     * country text. The name must not be null.
     */
    private String handleNameStr(String name) {
        if (name.contains("中国黑龙江省哈尔滨市")) {
            return name.replace("中国黑龙江省哈尔滨市", "");
        }
        if (name.contains("黑龙江省哈尔滨市")) {
            return name.replace("黑龙江省哈尔滨市", "");
        }
        return name;
    }


    public void lineComment() {
        // Builds the line-name dialog with the keyboard shown on open. The confirm button is only
        // resized here, and the view with id shadow submits the query.
        final Dialog dialog = new Dialog(getMainActivity(), R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_comment);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText editText = (EditText) dialog.findViewById(R.id.edit);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        Button confirm = (Button) dialog.findViewById(R.id.confirmBtn);
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), null, editText, 16);
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), confirm, null, 18);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), title, 18);

        editText.setFocusable(true);
        editText.requestFocus();
        dialog.findViewById(R.id.shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before acting on the input, using the window token of the
                // dialog's focused view.
                boolean isOpen = imm.isActive();
                if (isOpen) {
                    imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), 0);
                }
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtil.showShort("请输入查询线路名称");
                } else {
                    dialog.dismiss();
                    String lineName = editText.getText().toString().trim();
                    // Bare numbers in the first list get the "路" suffix and those in the second
                    // list get "路下环". The lists share no entries, so at most one suffix is added:
                    // "32" becomes "32路" and "801" becomes "801路下环", while "BRT" is passed on as
                    // typed.
                    String[] doubleRoad = {"32", "3", "2", "25", "4", "5", "6", "101", "15", "20", "201","202", "38", "413", "535", "702", "709", "9", "8", "4", "802"};
                    String[] carouselRoad = {"801", "803", "805", "806"};
                    List<String> doubleList = Arrays.asList(doubleRoad);
                    List<String> carouselList = Arrays.asList(carouselRoad);
                    if (doubleList.contains(lineName)) {
                        lineName = lineName + "路";
                    }
                    if (carouselList.contains(lineName)) {
                        lineName = lineName + "路下环";
                    }
                    searchLine(lineName);
                }
            }
        });
        dialog.show();
    }
}
