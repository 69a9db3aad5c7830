/*
 * Drives the station search screen: a keyword typed in the search box, or picked from the
 * recent-search panel, is sent in the background with the stored longitude and latitude, and the
 * reply fills the station list or shows the empty image. When the screen opens with the
 * station-query title, it first loads nearby stations with an empty condition under request id 80,
 * while keyword searches use id 34. noselectFlag lets a keyword reply win if the nearby reply
 * arrives later. Keywords whose search returns stations are saved to a history store, and the
 * first MAX_SEARCH_COUNT rows appear in a panel that opens when the search box is touched. Tapping
 * a station opens its routes, and the right title button shows every result on a map.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.dao.LineDao;
import com.dratatix.heb.zhidabus.db.dao.StationHistoryDao;
import com.dratatix.heb.zhidabus.db.dao.impl.LineDaoImpl;
import com.dratatix.heb.zhidabus.db.dao.impl.StationHistoryDaoImpl;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.db.DBStationHistoryModel;
import com.dratatix.heb.zhidabus.model.json.AroundStationData;
import com.dratatix.heb.zhidabus.model.json.AroundStationResult;
import com.dratatix.heb.zhidabus.model.json.JsonLineResult;
import com.dratatix.heb.zhidabus.ui.adapter.AroundStationListAdapter;
import com.dratatix.heb.zhidabus.ui.adapter.StationHistoryListAdapter;
import com.dratatix.heb.zhidabus.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.DialogUtil;
import com.dratatix.heb.zhidabus.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 站点查询
 **/
@EActivity(R.layout.activity_station_search_list)
public class StationListSearchActivity extends BaseActivity implements FinderCallBack , PListView.PListViewListener, View.OnTouchListener, DialogUtil.DialogCallBack {
    private static final String TAG = "StationListSearchActivity";
    /**
     * Cap on the rows copied into historyDatas; the store itself may hold more, so eight stored
     * rows still show as five.
     */
    public static final int MAX_SEARCH_COUNT = 5;   //历史记录条数
    @ViewById(R.id.stationList)
    PListView stationList;  //站点列表
    @ViewById(R.id.empty)
    ImageView empty;   //查询为空
    @ViewById
    EditText edit;    //搜索框
    @ViewById
    Button searchBtn;   //查询按钮
    @ViewById
    ListView historyList;   //历史记录列表
    @ViewById
    RelativeLayout historyLayout;   //历史记录

    @Extra
    String title;   //标题
    @Pref
    Prefs_ prefs;
    @Bean(StationHistoryDaoImpl.class)
    StationHistoryDao historyDao;
    @Bean(LineDaoImpl.class)
    LineDao lineDao;

    String city;    //当前城市
    @Bean
    FinderController fc;

    AroundStationListAdapter stationListAdapter;    //站点列表Adapter
    private StationHistoryListAdapter historyAdapter;
    /**
     * Rows shown in the history panel; initHistory and saveToHistory clear and refill this same
     * list, while choose replaces it with a fresh query result.
     */
    private List<DBStationHistoryModel> historyDatas = new ArrayList<>();

    int size = 0;
    int index = 0;
    /**
     * Set while a refresh request is out and cleared by either finder callback; onRefresh checks
     * it so a pull does not start a second request on top of one in flight.
     */
    private boolean isLoading = false;
    /**
     * Starts true so the nearby-station reply (id 80) may fill the list. The first keyword reply
     * (id 34) sets it false, after which a late id-80 reply is ignored instead of overwriting the
     * search results. It is volatile so a write on one thread is seen on others.
     */
    volatile boolean noselectFlag = true;   // 控制先返回无站，在控制返回有站
    /**
     * Stations currently shown; each accepted reply replaces it wholesale, and clickItem and the
     * map button read it.
     */
    private List<AroundStationData> stationDataList = new ArrayList<>();
    /**
     * Keyword of the request in flight. The success callback saves it to history only when
     * stations came back, then resets it to empty, so a blank, empty-result or failed search is
     * never stored.
     */
    private String searchStation = "";


    @AfterViews
    void afterViews() {
        // Scales the title and right-button text by the user's stored text-size setting, passing
        // 20 and 14 as the sizes for the two views.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14.0F);
        city = prefs.city().get();
        setTitleText("站点查询");
        // The title bar's right button opens the results on the map; the base title bar keeps it hidden until shown.
        setRightBtnText(R.string.map);

        stationListAdapter = new AroundStationListAdapter(this);
        // Only the station-query entry shows the list, enables pull loading and fires the
        // nearby-station load; title comes from the intent extra.
        if(title.equals("查询站点")) {
            stationList.setVisibility(View.VISIBLE);
            stationList.setAdapter(stationListAdapter);
            stationList.setPullLoadEnable(true);
            stationList.setPListViewListener(this);
            getAroundStationWithNoStation();

        }

        //上传菜单点击
        Map<String,Object> params = new HashMap<>();
        params.put("menuId","002");
        params.put("clientType","Android");
        // Sends a menu-click record with menuId and client type under request id 46; its reply
        // matches no case in onFindDataCallBack, which still resets the dialog and loading state.
        fc.getZhidaBusFinder(46).statMenuClick("http://app.transit.example/busQInterfaceHEB/v1.0/statMenuClick", this, params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from the station or map screen shows rows saved in the
        // meantime, with a fresh history adapter.
        initHistory();
        initViews();
    }

    @Click
    void searchBtn() {
        // The history panel and keyboard are closed before validation, so the panel closes even
        // when the keyword is rejected.
        closeBtn();
        if (edit.isFocused()) {
            AndroidUtil.softInputStateHidden(this);
        }
        final String keyword = edit.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected with a toast; nothing is sent.
        if (TextUtils.isEmpty(keyword) || TextUtils.equals(keyword, "")) {
            ToastUtil.showShort("请输入查询站点名称");
        } else {
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
                return;
            }

            // Either finder callback closes this dialog.
            startProgressDialog("正在查询...");
            getAroundStation(keyword);
        }
    }

    @Click
    void rightBtn() {
        // Hands the current results to the map screen as a serializable extra; before any reply
        // arrives this is the initial empty list.
        StationMapActivity_.intent(this).type("station").extra("stationDataList", (Serializable)stationDataList).start();
    }

    @ItemClick(R.id.stationList)
    void stationList(final int position) {
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        try {
            // The list reports positions one ahead of stationDataList, so position 1 selects the
            // first station; an out-of-range index throws inside clickItem and is caught here.
            final int index = position - 1;
            clickItem(index);
        } catch (Exception e) {

        }
    }

    void clickItem(int index) {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }

        // Collects each bus line id at this station as a string and passes the ids, the station's
        // name and its coordinates to the station detail screen.
        AroundStationData stationData = stationDataList.get(index);
        List<AroundStationData.BusListBean> list = stationData.getBusList();

        List<String> result = new ArrayList<>();
        for(AroundStationData.BusListBean item : list){
            result.add(String.valueOf(item.getId()));
        }
        String[] routeIds = result.toArray(new String[result.size()]);
        StationListActivity_.intent(this).title(stationData.getName()).extra("lon", stationData.getLon()).extra("lat", stationData.getLat()).extra("routeIds", routeIds).extra("stationName", stationData.getName()).start();
    }

    /**
     * 历史记录查重
     * @param historyList
     * @param model
     */
    public void historyModeladd(List<DBStationHistoryModel> historyList,DBStationHistoryModel model) {
        // Deletes every stored row equal to model before inserting it, so repeating a search
        // leaves one equal entry rather than two; a null list skips the scan and just inserts.
        if (historyList != null) {
            for (DBStationHistoryModel item : historyList) {
                if (item.equals(model)) {
                    historyDao.deleteHistory(item);
                }
            }
        }
        historyDao.addHistory(model);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void initHistory() {
        // Copies at most MAX_SEARCH_COUNT rows from the front of queryAll into historyDatas; a
        // null result leaves the list empty.
        List<DBStationHistoryModel> list = historyDao.queryAll();
        historyDatas.clear();
        if(list != null) {
            int size = list.size() > MAX_SEARCH_COUNT ? MAX_SEARCH_COUNT : list.size();
            for (int i = 0; i < size; i++) {
                historyDatas.add(list.get(i));
            }
        }
    }

    void initViews() {
        historyAdapter = new StationHistoryListAdapter(this);
        historyAdapter.setDatas(historyDatas);
        historyList.setAdapter(historyAdapter);

        // Touching the search box opens the history panel when there is history and the panel is
        // hidden; returning false lets the EditText still handle the touch for focus and cursor.
        edit.setOnTouchListener(new View.OnTouchListener() {



            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edit.setCursorVisible(true);
                if (historyDatas.size() > 0 && historyLayout.getVisibility() == View.GONE) {
                    historyLayout.setVisibility(View.VISIBLE);
                    historyLayout.setClickable(true);
                }
                return false;
            }
        });
        historyList.setOnTouchListener(this);

    }



    /**
     * 添加历史记录
     *
     * @param name
     *          名称
     */
    private void saveToHistory(String name) {
        // A null or empty name is not stored.
        if (name == null || name.length() == 0) {
            return;
        }

        List<DBStationHistoryModel> list = historyDao.queryAll();
        DBStationHistoryModel model = new DBStationHistoryModel();
        model.setStationName(name);
        model.setCreateTime(System.currentTimeMillis());
        historyModeladd(list, model);
        // Re-reads the store after the insert so the panel follows its order, then keeps the first
        // MAX_SEARCH_COUNT rows, skipping any with an empty name. For example, seven stored rows
        // with one blank among the first five give four shown rows.
        List<DBStationHistoryModel> newList = historyDao.queryAll();

        if (newList != null) {
            historyDatas.clear();
            int size = newList.size() > MAX_SEARCH_COUNT ? MAX_SEARCH_COUNT : newList.size();
            for (int i = 0; i < size; i++) {
                if (newList.get(i).getStationName().length() != 0) {
                    historyDatas.add(newList.get(i));
                }
            }
            // The adapter is refreshed only when at least one row survived the filter.
            if (historyDatas != null && historyDatas.size() != 0) {
                historyAdapter.setDatas(historyDatas);
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    @ItemClick(R.id.historyList)
    void historyList(final DBStationHistoryModel model) {
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        // Clears the old results, fills the box with the picked name, puts the cursor at its end
        // and searches that name in the background.
        if (stationDataList != null) {
            stationDataList.clear();
        }
        edit.setText(model.getStationName());
        edit.requestFocus();
        edit.setSelection(model.getStationName().length());
        getAroundStation(model.getStationName());
        closeBtn();
    }

    @Click
    void clearBtn() {
        // History is cleared only once the user confirms, through the dialog's call to choose.
        DialogUtil.showNormalDialog(this, "", "您确认清空历史记录么", this);
    }

    @Click
    void closeBtn() {
        if (edit.isFocused()) {
            AndroidUtil.softInputStateHidden(this);
        }
        historyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void loadData() {
        // Marks a load as in flight before any check; onFindDataCallBack and onFailedCallBack
        // clear it.
        isLoading = true;

        if(!AndroidUtil.isNetworkConnected(this)){
            ToastUtil.showShort("网络异常");
            return;
        }

        // Coordinates are stored as the raw bits of a double. Double.MIN_VALUE there means no
        // location is known, so the load ends and the pull indicator stops.
        if (Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            isLoading = false;
            stationList.onLoadFinish();
            return;
        }

        startProgressDialog("正在查询...");
        final String keyword = edit.getText().toString().trim();
        // An empty box refreshes with an empty condition through the id-34 request, and the
        // callback never saves an empty keyword to history.
        if (TextUtils.isEmpty(keyword) || TextUtils.equals(keyword, "")) {
            getAroundStation("");
        } else {
            getAroundStation(keyword);
        }
    }

    @Override
    public void onRefresh() {
        System.out.println("onRefresh");
        if(!AndroidUtil.isNetworkConnected(this)){
            ToastUtil.showShort("网络异常");
            stationList.onLoadFinish();
            return;
        }
        // A pull is ignored while a previous load is still in flight.
        if (!isLoading) {
            loadData();
        }
    }

    @Override
    public void onLoadMore() {
        // Only closes the dialog and ends the list's loading indicator.
        stopProgressDialog();
        stationList.onLoadFinish();
        System.out.println("onLoadMore");
    }

    /**
     * 清空历史记录
     * @param data
     *          对话框返回参数
     */
    @Override
    public void choose(Object data) {
        // Empties the store, re-reads it so historyDatas and the adapter match the empty store,
        // then hides the panel.
        historyDao.deleteAll();
        historyDatas = historyDao.queryAll();
        historyAdapter.setDatas(historyDatas);
        historyLayout.setVisibility(View.GONE);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touches on the history list to the list's own handling.
        return false;
    }

    @Background
    void getAroundStation(String station) {
        // Runs off the main thread through the subclass override. searchStation is set first so
        // the reply knows which keyword to save, and longitude and latitude are decoded from their
        // stored long bits.
        searchStation = station;
        Map<String, Object> params = new HashMap<>();
        params.put("condition", station);
        params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        fc.getZhidaBusFinder(34)
                .getFindStation("http://app.transit.example/busQInterfaceHEB/v1.0/findStation", this, params);
    }

    /**
     * Called from afterViews on the calling thread. It resets searchStation so nothing is saved
     * and uses request id 80, so its reply is subject to noselectFlag.
     */
    void getAroundStationWithNoStation() {
        searchStation = "";
        Map<String, Object> params = new HashMap<>();
        params.put("condition", "");
        params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        fc.getZhidaBusFinder(80)
                .getFindStationWithNoStation("http://app.transit.example/busQInterfaceHEB/v1.0/findStation", this, params);
    }

    @Override
    public void onFindDataCallBack(int reqId, Object result) {
        // Every reply, whatever its id, closes the dialog, ends the list's loading indicator and
        // clears isLoading before the id-specific work.
        stopProgressDialog();
        stationList.onLoadFinish();
        isLoading = false;
        switch (reqId) {
            case 2:
                JsonLineResult allPageResult = (JsonLineResult) result;
                break;
            case 34:
                // Any keyword reply, even an empty one, stops later nearby-station replies from
                // replacing the list.
                noselectFlag = false;
                stationDataList = ((AroundStationResult) result).responseBody.data.data;
                // With no stations, the list is hidden, the empty image shown, and the empty or
                // null list still goes to the adapter.
                if (stationDataList == null || stationDataList.isEmpty()) {
                    stationList.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                    stationListAdapter.setDatas(stationDataList);
                } else {
                    if (searchStation != null && searchStation.length() > 0) {
                        saveToHistory(searchStation);
                        searchStation = "";
                    }
                    stationListAdapter.setDatas(stationDataList);
                    stationList.setVisibility(View.VISIBLE);
                    empty.setVisibility(View.GONE);
                }
                break;
            case 80:
                // Applied only while no keyword reply has arrived; otherwise the nearby result is
                // dropped.
                if(noselectFlag) {
                    stationDataList = ((AroundStationResult) result).responseBody.data.data;
                    if (stationDataList == null || stationDataList.isEmpty()) {
                        stationList.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                        stationListAdapter.setDatas(stationDataList);
                    } else {
                        if (searchStation != null && searchStation.length() > 0) {
                            saveToHistory(searchStation);
                            searchStation = "";
                        }
                        stationListAdapter.setDatas(stationDataList);
                        stationList.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onFailedCallBack(int reqId, Object result) {
        stopProgressDialog();
        isLoading = false;
        stationList.onLoadFinish();
    }
}
