/*
 * Shows places near the user's saved location in one pull-to-refresh list, in one of three modes
 * held in searchType: nearby bus stations fetched through FinderController (request code 34), and
 * sights or food found with an AMap POI search within 5000 metres, sorted by distance. Each tab
 * click repaints the three tab backgrounds for the current theme. The station tab then fetches
 * directly, while the sight and food tabs start a list refresh whose onRefresh runs loadData for
 * the active mode. Results arrive asynchronously in onFindDataCallBack or onPoiSearched, which end
 * the loading state, fill the matching adapter and toggle the empty-state image.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.db.DBStationModel;
import com.dratatix.heb.zhidabus.model.db.LineModel;
import com.dratatix.heb.zhidabus.model.json.AroundStationData;
import com.dratatix.heb.zhidabus.model.json.AroundStationResult;
import com.dratatix.heb.zhidabus.ui.adapter.AroundListAdapter;
import com.dratatix.heb.zhidabus.ui.adapter.AroundStationListAdapter;
import com.dratatix.heb.zhidabus.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for finder results, POI search results and the list's refresh
 * and load-more gestures, so every asynchronous result comes back to this instance and its shared
 * fields.
 */
@EActivity(R.layout.activity_around)
public class AroundActivity extends BaseActivity implements FinderCallBack, PoiSearch.OnPoiSearchListener, PListView.PListViewListener {

    @ViewById(R.id.plv)
    PListView plv;

    @ViewById(R.id.empty)
    ImageView empty;

    @ViewById(R.id.around_rl)
    RelativeLayout aroundParentRL;

    @Pref
    Prefs_ prefs;

    @Bean
    FinderController fc;

    @ViewById(R.id.rightBtn)
    ImageView foodBtn;

    @ViewById(R.id.leftBtn)
    ImageView sightBtn;

    @ViewById(R.id.rightTv)
    TextView foodText;

    @ViewById(R.id.titleName)
    TextView sightText;

    @ViewById(R.id.middleTv)
    TextView stationText;

    @ViewById(R.id.middleLayout)
    LinearLayout stationLayout;

    @ViewById(R.id.leftLayout)
    LinearLayout sightLayout;

    @ViewById(R.id.rightLayout)
    LinearLayout foodLayout;
    @ViewById(R.id.middleBtn)
    ImageView stationBtn;

    @ViewsById({R.id.titleName, R.id.middleTv, R.id.rightTv})
    List<TextView> textViews16;
    /**
     * Set once in afterViews from the saved coordinates and used as the centre of every POI
     * search; getAroundStation reads the preferences again instead of this field.
     */
    private LatLng mCurrentLocation;
    private PoiSearch mPoiSearch;
    /**
     * Chooses the branch taken by loadData, the item-click handler and the station callback; the
     * tabs set it to "station", "sight" or "food".
     */
    private String searchType;
    /**
     * Page index passed to the POI query; onRefresh resets it to 0 and loadMore adds one.
     */
    private int pageNum = 1;
    /**
     * Page size used only to decide hasMore: a full page suggests more results may follow.
     */
    private int pageCnt = 10;
    /**
     * Blocks onRefresh from starting a second load while one is running; every result and failure
     * callback clears it.
     */
    private boolean isLoading = false;
    /**
     * When true, the next POI result replaces the list; when false, it is appended to the list.
     */
    private boolean needRefresh = false;
    private boolean hasMore = true;
    /**
     * Station rows and line lookup maps used by the "line" item branch and doUi; onResume clears
     * the maps and replaces list.
     */
    private List<DBStationModel> datas = new ArrayList<>();
    private Map<String, String> lineDetailMap = new HashMap<>();
    private Map<String, String> lineUidMap = new HashMap<>();
    private List<LineModel> list = new ArrayList<>();
    private AroundListAdapter adapter;
    private String station;
    /**
     * Holds the same POI rows as the adapter, so an item tap can find its PoiItem by position.
     */
    private List<PoiItem> poiInfoList = new ArrayList<>();
    private int size = 0;
    private int index = 0;
    /**
     * The line names of the tapped station, split from its ";" separated lineNames; doUi walks
     * them in this order.
     */
    private String[] lines;
    private int itemId;
    private boolean firstIn = true;
    /**
     * Replaced as a whole by each station response rather than merged.
     */
    private List<AroundStationData> stationList = new ArrayList<>();
    private AroundStationListAdapter stationListAdapter;

    @AfterViews
    void afterViews() {

        setTitleText(R.string.arround_station);

        // Scales the title and right button from the user's text-size setting, using 20 and 14 as
        // base sizes; the three tab labels below use 16.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);

        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews16, 16);
        AndroidUtil.changeBtnTxt(prefs.isOpenBtnTxt().get(), textViews16, null);

        searchType = "station";
        plv.setPullLoadEnable(true);
        plv.setPListViewListener(this);
        // Coordinates are stored in the preferences as raw double bits
        mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get()));
        stationListAdapter = new AroundStationListAdapter(this);
        adapter = new AroundListAdapter(this);

        // Station mode is the default, so its tab is painted as selected before the first fetch.
        refreshUI();

        // The first station load is started directly here rather than through a list refresh.
        stationList.clear();
        startProgressDialog();
        getAroundStation();

        firstIn = false;
        // Records that this menu was opened, with menu id "004". The reply reaches
        // onFindDataCallBack under code 46 and falls to its default branch, but the shared
        // preamble there still stops the progress dialog and clears isLoading.
        Map<String, Object> map = new HashMap<>();
        map.put("menuId", "004");
        map.put("clientType", "Android");
        fc.getZhidaBusFinder(46).statMenuClick("http://api.bus.example/busQInterfaceHEB/v1.0/statMenuClick", this, map);
    }

    @Click({R.id.middleLayout})
    void stationLayout() {
        // Every tap handler starts with this double-click guard and network check. A tap while
        // offline leaves the mode and the list unchanged.
        if (FastDoubleClickUtil.isFastDoubleClick())
            return;
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        searchType = "station";
        setTitleText(R.string.arround_station);
        refreshUI();

        // Station mode empties the old rows and fetches again at once; the adapter is swapped back
        // to the station adapter when the response arrives.
        stationList.clear();
        startProgressDialog();
        plv.startRefresh();
        getAroundStation();
    }

    @Click({R.id.leftLayout})
    void sightLayout() {
        if (FastDoubleClickUtil.isFastDoubleClick())
            return;
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        searchType = "sight";
        setTitleText(R.string.arround_sight);

        // Theme codes "r", "b" and "d" each pick a background set with the sight tab selected. Any
        // other value leaves the backgrounds as they were.
        switch (prefs.currentTheme().get()) {
            case "r":
                stationLayout.setBackgroundResource(R.mipmap.arount_zd_red_nor);
                foodLayout.setBackgroundResource(R.mipmap.arount_ms_red_nor);
                sightLayout.setBackgroundResource(R.mipmap.arount_jd_red_sel);
                break;
            case "b":
                stationLayout.setBackgroundResource(R.mipmap.arount_zd_blue_nor);
                foodLayout.setBackgroundResource(R.mipmap.arount_ms_blue_nor);
                sightLayout.setBackgroundResource(R.mipmap.arount_jd_blue_sel);
                break;
            case "d":
                stationLayout.setBackgroundResource(R.mipmap.arount_zd_wblue_nor);
                foodLayout.setBackgroundResource(R.mipmap.arount_ms_wblue_nor);
                sightLayout.setBackgroundResource(R.mipmap.arount_jd_wblue_sel);
                break;
        }

        // No search is issued here: the POI query starts only in loadData, which is reached from
        // onRefresh, so the cleared list stays empty until that refresh runs.
        poiInfoList.clear();
        plv.setAdapter(adapter);
        plv.startRefresh();
    }

    @Click({R.id.rightLayout})
    void foodLayout() {
        if (FastDoubleClickUtil.isFastDoubleClick())
            return;
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        searchType = "food";
        setTitleText(R.string.arround_food);

        switch (prefs.currentTheme().get()) {
            case "r":
                stationLayout.setBackgroundResource(R.mipmap.arount_zd_red_nor);
                foodLayout.setBackgroundResource(R.mipmap.arount_ms_red_sel);
                sightLayout.setBackgroundResource(R.mipmap.arount_jd_red_nor);
                break;
            case "b":
                stationLayout.setBackgroundResource(R.mipmap.arount_zd_blue_nor);
                foodLayout.setBackgroundResource(R.mipmap.arount_ms_blue_sel);
                sightLayout.setBackgroundResource(R.mipmap.arount_jd_blue_nor);
                break;
            case "d":
                stationLayout.setBackgroundResource(R.mipmap.arount_zd_wblue_nor);
                foodLayout.setBackgroundResource(R.mipmap.arount_ms_wblue_sel);
                sightLayout.setBackgroundResource(R.mipmap.arount_jd_wblue_nor);
                break;
        }

        poiInfoList.clear();
        plv.setAdapter(adapter);
        plv.startRefresh();
    }

    /**
     * Paints the station tab as selected and the other two as normal for the current theme;
     * unknown theme codes change nothing.
     */
    void refreshUI() {
        switch (prefs.currentTheme().get()) {
            case "r":
                stationLayout.setBackgroundResource(R.mipmap.arount_zd_red_sel);
                foodLayout.setBackgroundResource(R.mipmap.arount_ms_red_nor);
                sightLayout.setBackgroundResource(R.mipmap.arount_jd_red_nor);
                break;
            case "b":
                stationLayout.setBackgroundResource(R.mipmap.arount_zd_blue_sel);
                foodLayout.setBackgroundResource(R.mipmap.arount_ms_blue_nor);
                sightLayout.setBackgroundResource(R.mipmap.arount_jd_blue_nor);
                break;
            case "d":
                stationLayout.setBackgroundResource(R.mipmap.arount_zd_wblue_sel);
                foodLayout.setBackgroundResource(R.mipmap.arount_ms_wblue_nor);
                sightLayout.setBackgroundResource(R.mipmap.arount_jd_wblue_nor);
                break;
        }
    }

    /**
     * Resets the line lookup state on each return to this screen, including the shared lineList
     * that doUi publishes, so results from an earlier tap do not carry over.
     */
    @Override
    protected void onResume() {
        super.onResume();
        lineDetailMap.clear();
        lineUidMap.clear();
        list = new ArrayList<>();
        DataMemoryInstance.getInstance().lineList = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Data index is position - 1, so list position 1 maps to the first row. Station rows open the
     * station list with the name, coordinates and bus ids. For example, buses with ids 3 and 15
     * give routeIds {"3","15"}. Sight and food rows open a web detail page built from the POI id.
     */
    @ItemClick
    void plv(int position) {
        if (FastDoubleClickUtil.isFastDoubleClick())
            return;
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }

        if (searchType.equals("station")) {
            AroundStationData aroundStationData = stationList.get(position - 1);
            List<AroundStationData.BusListBean> busList = aroundStationData.getBusList();
            List<String> stringList = new ArrayList<>();
            for (AroundStationData.BusListBean busListBean : busList) {
                stringList.add(String.valueOf(busListBean.getId()));
            }
            String[] routeIds = stringList.toArray(new String[stringList.size()]);
            StationListActivity_.intent(this).title(aroundStationData.getName()).extra("lon", aroundStationData.getLon()).extra("lat", aroundStationData.getLat()).extra("routeIds", routeIds).extra("stationName", aroundStationData.getName()).start();
        } else if (searchType.equals("line")) {
            startProgressDialog("正在加载...");
            station = datas.get(position - 1).name;
            itemId = position - 1;
            // For example, lineNames "1;12" gives lines {"1","12"} and size 2; index starts the
            // walk at the first line.
            String[] temp = datas.get(itemId).lineNames.split(";");
            lines = temp;
            size = temp.length;
            index = 0;
            searchType = "line";
            for (String line : temp) {
            }
        } else {
            String url = "https://uri.amap.com/poidetail?poiid=" + poiInfoList.get(position - 1).getPoiId();
            LogisticsDetailActivity_.intent(this).url(url).start();
        }
    }

    /**
     * The result code i is not inspected. A null or empty result clears the adapter but not
     * poiInfoList, and leaves hasMore unchanged.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        isLoading = false;
        plv.onLoadFinish();
        stopProgressDialog();
        if (poiResult == null || poiResult.getPois() == null || poiResult.getPois().size() == 0) {
            ToastUtil.showShort("搜索不到相关内容");
            adapter.setDatas(new ArrayList<PoiItem>());
            showEmpty(true);
            return;
        }

        List<PoiItem> results = poiResult.getPois();
        if (results != null && !results.isEmpty()) {
            showEmpty(false);
            if (needRefresh) poiInfoList.clear();
            poiInfoList.addAll(results);
            if (needRefresh) {
                adapter.setDatas(results);
            } else {
                adapter.addDatas(results);
            }

            // With pageCnt 10, a page of 10 results keeps hasMore true, and a page of 7 sets it
            // false.
            hasMore = (results.size() >= pageCnt);

        } else {
            showEmpty(true);
            hasMore = false;
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * When flag is true, builds a LineModel for each line that has a non-empty detail in
     * lineDetailMap, keeping the order of lines. It publishes them through DataMemoryInstance and
     * opens the detail screen with styleId itemId % 5, so row 7 gets style 2. Because list is only
     * renewed in onResume, models from repeated calls accumulate.
     */
    void doUi(boolean flag) {
        if (flag) {
            for (String line : lines) {
                if (!TextUtils.isEmpty(lineDetailMap.get(line))) {
                    LineModel lineModel = new LineModel();
                    lineModel.name = line;
                    lineModel.detail = lineDetailMap.get(line);
                    lineModel.uid = lineUidMap.get(line);
                    list.add(lineModel);
                }
            }
            if (list != null && list.size() > 0) {
                DataMemoryInstance.getInstance().lineList = list;
                stopProgressDialog();
                StationDetailActivity_.intent(this).title(station).styleId(itemId % 5).start();
            } else {
                stopProgressDialog();
                ToastUtil.showShort("抱歉，哈尔滨没有该公交路线");
            }
        } else {
            stopProgressDialog();
            ToastUtil.showShort("抱歉，未找到结果");
        }
    }

    /**
     * Offline, it only ends the refresh indicator. Otherwise, unless a load is already running, it
     * resets to page 0 in replace mode and loads the active mode.
     */
    @Override
    public void onRefresh() {
        System.out.println("onRefresh");
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            plv.onLoadFinish();
            return;
        }
        if (!isLoading) {
            needRefresh = true;
            hasMore = true;
            pageNum = 0;
            loadData();
        }
    }

    /**
     * Ends the load-more indicator at once without fetching another page.
     */
    @Override
    public void onLoadMore() {
        System.out.println("onLoadMore");
        plv.onLoadFinish();
    }

    /**
     * Fetches the next page in append mode, so onPoiSearched adds the rows to the existing list.
     */
    void loadMore() {
        needRefresh = false;
        hasMore = true;
        pageNum++;
        loadData();
    }

    /**
     * Station mode refetches the whole list. Sight and food modes each build a keyword query for
     * the next pageNum around mCurrentLocation, bounded to 5000 metres, and deliver results to
     * onPoiSearched. On AMapException the error is printed, no callback follows, and isLoading
     * stays set.
     */
    void loadData() {
        System.out.println("loadData   pageNum = " + pageNum);
        isLoading = true;
        switch (searchType) {
            case "station":
                stationList.clear();
                plv.startRefresh();
                getAroundStation();
                break;
            case "sight":
                showEmpty(false);
                // Keyword for scenic sights, empty POI type, and the city code the query is
                // limited to.
                PoiSearch.Query query = new PoiSearch.Query("景点", "", "0451");
                try {
                    query.setPageNum(pageNum);
                    query.setLocation(new LatLonPoint(mCurrentLocation.latitude, mCurrentLocation.longitude));
                    query.setDistanceSort(true);
                    mPoiSearch = new PoiSearch(this, query);
                    mPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mCurrentLocation.latitude, mCurrentLocation.longitude), 5000));
                    mPoiSearch.setOnPoiSearchListener(this);
                    mPoiSearch.searchPOIAsyn();
                } catch (AMapException e) {
                    e.printStackTrace();
                }
                break;
            case "food":
                showEmpty(false);
                // Same query as the sight branch, with the food keyword.
                PoiSearch.Query query2 = new PoiSearch.Query("美食", "", "0451");
                try {
                    query2.setPageNum(pageNum);
                    query2.setLocation(new LatLonPoint(mCurrentLocation.latitude, mCurrentLocation.longitude));
                    query2.setDistanceSort(true);
                    mPoiSearch = new PoiSearch(this, query2);
                    mPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mCurrentLocation.latitude, mCurrentLocation.longitude), 5000));
                    mPoiSearch.setOnPoiSearchListener(this);
                    mPoiSearch.searchPOIAsyn();
                } catch (AMapException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sends an empty condition and the saved coordinates, decoded from their stored bit patterns
     * into decimal strings; the reply comes back as request code 34.
     */
    void getAroundStation() {
        Map<String, Object> map = new HashMap<>();

        map.put("condition", "");
        map.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        map.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));

        fc.getZhidaBusFinder(34).getFindStation("http://api.bus.example/busQInterfaceHEB/v1.0/findStation", this, map);

    }

    /**
     * Every reply first ends the dialog, the loading flag and the list indicator. A station reply
     * is shown only if station mode is still active, so a late reply does not replace a sight or
     * food list that is already on screen.
     */
    @Override
    public void onFindDataCallBack(int requesetCode, Object data) {
        stopProgressDialog();
        isLoading = false;
        plv.onLoadFinish();
        switch (requesetCode) {
            case 34:
                stationList = ((AroundStationResult) data).responseBody.data.data;
                if (searchType.equals("station")) {
                    if (!stationList.isEmpty()) {
                        plv.setAdapter(stationListAdapter);
                        stationListAdapter.setDatas(stationList);
                    } else {
                        plv.setAdapter(stationListAdapter);
                        stationList.clear();
                        stationListAdapter.setDatas(stationList);
                        showEmpty(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * On failure only the loading state is ended. The list keeps whatever it showed before.
     */
    @Override
    public void onFailedCallBack(int requesetCode, Object data) {
        stopProgressDialog();
        isLoading = false;
        plv.onLoadFinish();
    }

    /**
     * The empty state shows the placeholder image on a white background. Otherwise the image is
     * hidden and the list background colour is restored.
     */
    private void showEmpty(boolean show) {
        if (show) {
            aroundParentRL.setBackgroundColor(getResources().getColor(R.color.white));
            empty.setVisibility(View.VISIBLE);
        } else {
            aroundParentRL.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            empty.setVisibility(View.GONE);
        }
    }
}
