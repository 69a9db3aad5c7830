/*
 * Shows a three-tab list screen for tourist bus travel: tab 0 lists scenic spots near the saved
 * location, tab 1 lists tour lines and tab 2 lists tour routes, each fetched through
 * finderController and handed back to onFindDataCallBack. The icons iv_l, iv_2 and iv_3 switch
 * tabs. Each switch swaps the ListView's adapter, clears all three cached lists and sends a new
 * request. currentPosition records the selected tab and is shared by the row-click handler and the
 * callback, which drops replies belonging to another tab. Clicking a row opens the detail screen
 * for that tab, and the button under tab 0 moves on only when some entry is checked in the
 * scenic-spot adapter.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.json.FindRouteData;
import com.dratatix.heb.zhidabus.model.json.FindRouteResult;
import com.dratatix.heb.zhidabus.model.json.JsonTourBusData;
import com.dratatix.heb.zhidabus.model.json.JsonTourBusResult;
import com.dratatix.heb.zhidabus.model.json.JsonTourLineData;
import com.dratatix.heb.zhidabus.model.json.JsonTourLineResult;
import com.dratatix.heb.zhidabus.ui.adapter.CustomSecnicListAdapter;
import com.dratatix.heb.zhidabus.ui.adapter.RecommendSecnicListAdapter;
import com.dratatix.heb.zhidabus.ui.adapter.TourLineListAdapter;
import com.dratatix.heb.zhidabus.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScenicActivity extends BaseActivity implements View.OnClickListener, FinderCallBack {

    ImageView iv_l;
    ImageView iv_2;
    ImageView iv_3;
    ImageView image1;
    ImageView image2;

    CustomSecnicListAdapter adapter;
    RecommendSecnicListAdapter recommendAdapter;
    TourLineListAdapter tourRouteListAdapter;
    ImageView empty;
    Button btn;

    ListView secninListView;

    RelativeLayout aroundParentRL;

    Handler mHandler = new Handler();
    /**
     * Selected tab: 0 scenic spots, 1 tour lines, 2 tour routes. It starts at 0 because afterViews
     * loads the scenic-spot tab first.
     */
    private int currentPosition = 0;

    Prefs_ prefs;

    private Context mContext;

    FinderController finderController;

    /**
     * Each list is replaced whole by the latest reply in onFindDataCallBack and indexed by row
     * position in the click handler, so it must stay the same list that was given to the adapter.
     */
    private List<JsonTourBusData> tourBusDataList = new ArrayList<JsonTourBusData>();
    private List<JsonTourLineData> tourLineDataList = new ArrayList<JsonTourLineData>();
    private List<FindRouteData> findRouteList = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs once the views are bound. It clears any station search left in the shared
     * DataMemoryInstance, routes all six clickable views to onClick, empties the cached lists,
     * then loads tab 0 through init.
     */
    void afterViews() {
        mContext = this;
        DataMemoryInstance.getInstance().searchStationList = null;
        iv_l.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        iv_3.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        btn.setOnClickListener(this);
        tourBusDataList.clear();
        tourLineDataList.clear();
        findRouteList.clear();
        setTitleText("旅游公交行");
        init();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 300);

        // Sends a menu-click statistic with menu id "006" and the client type. No case in
        // onFindDataCallBack handles its reply, so it changes no list data.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("menuId","006");
        paramsMap.put("clientType","Android");
        finderController.getZhidaBusFinder(46).statMenuClick("http://app.transit.example/busQInterfaceHEB/v1.0/statMenuClick", this, paramsMap);

    }

    /**
     * Requests tab 0 data, wires row clicks, then calls showCustom again. That second call
     * replaces the adapter created in initData, and onFindDataCallBack fills whichever adapter the
     * field holds when the reply arrives.
     */
    private void init() {
        initData();
        secninListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops a second tap that comes too soon after the first, so one tap cannot open
                // two detail screens.
                if (FastDoubleClickUtil.isFastDoubleClick()) {
                    return;
                }
                // The tab decides which list the row position indexes into. A position past the
                // end, for example in a list just cleared by a tab click, throws and is caught
                // below.
                switch (currentPosition) {
                    case 0:
                        try {
                            JsonTourBusData tourBusData = tourBusDataList.get(position);
                            ScenicDetailActivity_.intent(mContext).extra("tourBusData", tourBusData).start();
                        } catch (Exception e) {
                        }
                        break;
                    case 1:
                        try {
                            JsonTourLineData tourLineData = tourLineDataList.get(position);
                            TourLineDetailActivity_.intent(mContext).extra("tourLineData", tourLineData).start();
                        } catch (Exception e) {
                            // For tour lines, a failed lookup or start sends a fresh tour-line
                            // request instead of being ignored.
                            initData2();
                        }

                        break;
                    case 2:

                        try {
                            FindRouteData findTourRouteData = findRouteList.get(position);
                            Intent intent = new Intent(mContext, LineDetailActivity_.class);
                            // The route screen takes the id as a string and the direction exactly
                            // as FindRouteData gives it.
                            intent.putExtra("routeId", String.valueOf(findTourRouteData.getId()));
                            intent.putExtra("direction", findTourRouteData.getDirection());
                            startActivity(intent);

                        } catch (Exception e) {
                        }

                        break;
                }
            }
        });
        showCustom(false);
    }

    /**
     * Redraws the tab icons for tab 0 and gives the list a new CustomSecnicListAdapter; isCollect
     * is passed straight through to it.
     */
    private void showCustom(boolean isCollect) {
        changeCustomStyle();
        adapter = new CustomSecnicListAdapter(mContext, isCollect);
        secninListView.setAdapter(adapter);
    }

    private void showRecommend() {
        changeRecommendStyle();
        recommendAdapter = new RecommendSecnicListAdapter(mContext);
        secninListView.setAdapter(recommendAdapter);
    }

    /**
     * Unlike the other two tabs, this one builds its request here, with an empty condition, the
     * saved coordinates and tourLine set to the integer 1. The reply pairs with case 33 in
     * onFindDataCallBack.
     */
    private void showTourRoute() {

        changeRoutStyle();
        startProgressDialog();
        tourRouteListAdapter = new TourLineListAdapter(mContext, 0);
        secninListView.setAdapter(tourRouteListAdapter);
        Map<String, Object> params = new HashMap<>();
        params.put("condition", "");
        // The prefs hold each coordinate as the raw bits of a double, and longBitsToDouble turns
        // them back, so bits stored from 126.6 are sent as the string "126.6".
        params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        params.put("tourLine", 1);
        finderController.getZhidaBusFinder(33).getFindRoute("http://app.transit.example/busQInterfaceHEB/v1.0/findRoute", this, params);
    }

    /**
     * Used at start-up: shows tab 0's adapter and requests scenic spots.
     */
    void initData() {
        showCustom(false);
        initData1();
    }

    /**
     * Sends the saved coordinates as strings. This request pairs with case 30 in
     * onFindDataCallBack, which casts the reply to JsonTourBusResult.
     */
    void initData1() {
        startProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        finderController.getZhidaBusFinder(30).getScenicSpot("http://app.transit.example/busQInterfaceHEB/v1.0/getScenicSpot", this, params);
    }

    /**
     * Tour-line request with no parameters. It pairs with case 31 and is also re-sent by the
     * row-click handler when a tour-line row fails.
     */
    void initData2() {
        startProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        finderController.getZhidaBusFinder(31).getTourLine("http://app.transit.example/busQInterfaceHEB/v1.0/getTourLine", this, params);
    }

    /**
     * Applies a successful reply to the list of the tab it belongs to; the code decides which
     * result type the object is cast to.
     */
    @Override
    public void onFindDataCallBack(int scenicSpot, Object object) {
        try {
            // Pauses the calling thread for 800 ms before any result is applied.
            Thread.sleep(800);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Drops a reply meant for a tab that is no longer selected. For example, tapping iv_2
        // before the code-30 reply returns sets currentPosition to 1, so that reply is ignored,
        // and the method returns before stopProgressDialog. Any code other than 30, 31 or 33
        // passes this guard and only stops the dialog.
        if ((scenicSpot == 30 && currentPosition != 0) || (scenicSpot == 31 && currentPosition != 1)
                || (scenicSpot == 33 && currentPosition != 2)) {
            return;
        }
        stopProgressDialog();
        switch (scenicSpot) {
            case 30:
                // The field is replaced by the reply's list, so row clicks index exactly the data
                // given to the adapter.
                tourBusDataList = ((JsonTourBusResult) object).responseBody.data.news;
                if (!tourBusDataList.isEmpty()) {
                    showEmpty(false);
                    adapter.setDatas(tourBusDataList);
                } else {
                    // An empty reply shows the empty image and hands the adapter an empty list, so
                    // no stale rows remain.
                    showEmpty(true);
                    tourBusDataList.clear();
                    adapter.setDatas(tourBusDataList);
                }
                break;
            case 31:
                tourLineDataList = ((JsonTourLineResult) object).responseBody.data.news;
                if (!tourLineDataList.isEmpty()) {
                    showEmpty(false);
                    recommendAdapter.setDatas(tourLineDataList);
                } else {
                    showEmpty(true);
                    tourLineDataList.clear();
                    recommendAdapter.setDatas(tourLineDataList);
                }
                break;
            case 33:
                findRouteList = ((FindRouteResult) object).responseBody.data.data;
                if (!findRouteList.isEmpty()) {
                    showEmpty(false);
                    // Route rows also receive this screen's controller and prefs.
                    tourRouteListAdapter.setDatas(findRouteList, finderController, prefs);
                } else {
                    showEmpty(true);
                    findRouteList.clear();
                    tourRouteListAdapter.setDatas(findRouteList, finderController, prefs);
                }
                break;

        }
    }

    @Override
    public void onFailedCallBack(int scenicSpot, Object object) {
        // Any failure, whatever its code, ends the dialog and shows the empty state over the
        // current tab.
        stopProgressDialog();
        showEmpty(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_l:
                // Every tab click empties all three cached lists before loading its own. A row
                // click before the reply therefore hits an empty list and lands in that tab's
                // catch block.
                tourBusDataList.clear();
                tourLineDataList.clear();
                findRouteList.clear();
                showCustom(false);
                initData1();
                currentPosition = 0;
                // The button shows only while image1 displays image1_1, compared by drawable
                // constant state rather than by reference.
                if (image1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.mipmap.image1_1).getConstantState())) {
                    btn.setVisibility(View.VISIBLE);
                } else {
                    btn.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_2:
                tourBusDataList.clear();
                tourLineDataList.clear();
                findRouteList.clear();
                showRecommend();
                initData2();
                currentPosition = 1;
                btn.setVisibility(View.GONE);

                break;
            case R.id.iv_3:
                tourBusDataList.clear();
                tourLineDataList.clear();
                findRouteList.clear();
                // Here currentPosition is set before the request goes out, unlike the other two
                // tabs.
                currentPosition = 2;
                btn.setVisibility(View.GONE);
                showTourRoute();
                break;
            case R.id.btn:

                // ischeck maps Integer keys to checked flags in the scenic-spot adapter; only
                // entries that are true are collected.
                Map<Integer, Boolean> hashMap = adapter.ischeck;

                List<Integer> keys = new ArrayList<Integer>();
                for (Integer key : hashMap.keySet()) {
                    if (hashMap.get(key) == true) {
                        keys.add(key);
                    }
                }

                if (hashMap != null) {
                    // At least one true flag is needed to open StationA1; otherwise a toast is
                    // shown and nothing opens.
                    if (hashMap.size() <= 0 || keys.size() <= 0) {
                        ToastUtil.showLong("请选择景点");
                    } else {
                        Intent intent = new Intent(mContext, StationA1.class);
                        mContext.startActivity(intent);
                    }
                }

                break;
            case R.id.image1:
                // Opens StationA2 only while image1 shows image1_0; with any other image the tap
                // does nothing.
                if (image1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.mipmap.image1_0).getConstantState())) {
                    Intent intent = new Intent(mContext, StationA2.class);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.image2:
                // Opens StationA0 regardless of any state.
                mContext.startActivity(new Intent(mContext, StationA0.class));


                break;
        }
    }

    /**
     * Marks tab 0 as selected using the icons for the saved theme "d", "r" or "b". Under "r" only
     * the first two icons change, and any other theme leaves all icons unchanged.
     */
    private void changeCustomStyle() {
        String theme = prefs.currentTheme().get();
        switch (theme) {
            case "d":

                iv_l.setImageResource(R.mipmap.custom_sel);
                iv_2.setImageResource(R.mipmap.recommend_nor);
                iv_3.setImageResource(R.mipmap.tour_route_nor);
                break;
            case "r":
                iv_l.setImageResource(R.mipmap.custom_sel_red);
                iv_2.setImageResource(R.mipmap.recommend_nor_red);
                break;
            case "b":
                iv_l.setImageResource(R.mipmap.custom_sel_blue);
                iv_2.setImageResource(R.mipmap.recommend_nor_blue);
                iv_3.setImageResource(R.mipmap.tour_route_nor_blue);
                break;
        }
    }

    /**
     * Same theme switch as changeCustomStyle, but with tab 1 marked as selected.
     */
    private void changeRecommendStyle() {
        String theme = prefs.currentTheme().get();
        switch (theme) {
            case "d":
                iv_l.setImageResource(R.mipmap.custom_nor);
                iv_2.setImageResource(R.mipmap.recommend_sel);
                iv_3.setImageResource(R.mipmap.tour_route_nor);
                break;
            case "r":
                iv_l.setImageResource(R.mipmap.custom_nor_red);
                iv_2.setImageResource(R.mipmap.recommend_sel_red);
                break;
            case "b":
                iv_l.setImageResource(R.mipmap.custom_nor_blue);
                iv_2.setImageResource(R.mipmap.recommend_sel_blue);
                iv_3.setImageResource(R.mipmap.tour_route_nor_blue);
                break;
        }

    }

    /**
     * Same theme switch, with tab 2 marked as selected; under "r" iv_3 keeps its current image.
     */
    private void changeRoutStyle() {
        String theme = prefs.currentTheme().get();
        switch (theme) {
            case "d":
                iv_l.setImageResource(R.mipmap.custom_nor);
                iv_2.setImageResource(R.mipmap.recommend_nor);
                iv_3.setImageResource(R.mipmap.tour_route_sel);
                break;
            case "r":
                iv_l.setImageResource(R.mipmap.custom_nor_red);
                iv_2.setImageResource(R.mipmap.recommend_nor_red);
                break;
            case "b":
                iv_l.setImageResource(R.mipmap.custom_nor_blue);
                iv_2.setImageResource(R.mipmap.recommend_nor_blue);
                iv_3.setImageResource(R.mipmap.tour_route_sel_blue);
                break;
        }

    }

    /**
     * true shows the empty image over a white background; false hides it and restores the list
     * background color.
     */
    private void showEmpty(boolean status) {
        if (status) {
            aroundParentRL.setBackgroundColor(getResources().getColor(R.color.white));
            empty.setVisibility(View.VISIBLE);
        } else {
            aroundParentRL.setBackgroundColor(getResources().getColor(R.color.list_bg_color));
            empty.setVisibility(View.GONE);
        }
    }


}
