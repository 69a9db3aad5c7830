/*
 * Shows route plans between a start and an end point. On start-up it reads both points from the
 * shared DataMemoryInstance, falling back to prefs, then issues asynchronous bus, drive and walk
 * searches through AMap's RouteSearch, with this activity as the listener. Each search callback
 * stores its paths in DataMemoryInstance and raises a ready flag. Once all three flags are up,
 * initData turns the stored paths into text lists and adapters, and initViews shows the list for
 * the selected mode. The drive callback also picks the shortest drive path as the taxi route,
 * draws it on the map and requests a fare estimate, which comes back through onFindDataCallBack.
 * Swapping the stations or changing a filter resets the flags and repeats all three searches,
 * while picking a new departure time only rebuilds the lists.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.bigkoo.pickerview.TimePickerView;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.json.JsonTaxiFeeResult;
import com.dratatix.heb.zhidabus.ui.adapter.TransferPlanListAdapter;
import com.dratatix.heb.zhidabus.ui.view.overlay.DrivingRouteOverlay;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.InPutCompleted;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.QueryDialog;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.SpecialDialog;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.ToolDialog;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.TripDialog;
import com.dratatix.heb.zhidabus.ui.view.setingdialog.WorkDialog;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.StringUtil;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Acts as listener for the route searches, the fare request, the settings dialogs and the map
 * events; the ride-route callback and several map callbacks have empty bodies.
 */
public class TransferPlanActivity extends BaseActivity implements InPutCompleted, RouteSearch.OnRouteSearchListener,
        FinderCallBack, AMap.OnMapLoadedListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener,
        AMap.OnMarkerClickListener {

    private static final String TAG = "TransferPlanActivity";
    TextView startName, endName;

    ListView planList;

    LinearLayout queryTool;

    ImageView transitBtn, driveBtn, taxiBtn, walkBtn;
    TextView trip_time_tv, trip_tool_tv, tool_value_tv;

    RelativeLayout rl_map;
    MapView mapView;
    ImageButton typeBtn, trafficBtn;
    Button zoomInBtn, zoomOutBtn, cancelBtn, clearBtn;

    TextView tv_taxi, tv_taxifee, tv_phonetaxi, tv_phonetaxifee;

    Prefs_ prefs;

    /**
     * Names and coordinates of the current trip; changeStation swaps each pair, and
     * startNode/endNode are rebuilt from the coordinates before every search.
     */
    private String startStr, endStr;
    private LatLng startLocation, endLocation;
    /**
     * Scratch holder for the coordinate swap in changeStation and onInputComplete.
     */
    private LatLng temp;
    private LatLonPoint startNode, endNode;

    /**
     * Scratch values written while each path is turned into list text; price is also reused by
     * planList to pass the chosen plan's fare on.
     */
    public float distance;
    public long time;
    private int station, walk, num,price;

    TimePickerView pvTime;
    Date selectedDate;

    private RouteSearch mRoutePlanSearch;
    private TransferPlanListAdapter transitAdapter, walkAdapter, driveAdapter;

    /**
     * Path lists copied from DataMemoryInstance while the lists are built; taxiLine is the drive
     * path with the smallest distance and is set to null before each new search round.
     */
    private List<BusPath> transitLines;
    private List<WalkPath> walkLines;
    private List<DrivePath> driveLines;
    private DrivePath taxiLine;
    /**
     * Per mode (keys "transit", "drive", "walk"), the text lists behind the current adapters, so
     * planList can read the text of a tapped row; each rebuild of a mode replaces its entries.
     */
    private Map<String, List<String>> nameListMap = new HashMap<>();
    private Map<String, List<String>> descListMap = new HashMap<>();
    private Map<String, List<String>> descDetailMap = new HashMap<>();
    private Map<String, List<String>> stopTimeMap = new HashMap<>();
    /**
     * Shared working lists; each build step assigns fresh lists before filling them, so the
     * adapters and maps keep the lists they were given.
     */
    private List<String> nameList, descList, descDetailList, stopTimeList;
    private List<Integer> distanceList, priceList,numList;
    private List<Long> timeList;

    // 公交是否准备好
    private boolean isTransitReady = false;
    // 驾车是否准备好
    private boolean isDriveReady = false;
    // 步行是否准备好
    private boolean isWalkReady = false;

    //地图相关的变量
    boolean isNormal = true; // 当前的地图类型 true 普通地图 false 卫星地图
    private AMap mAMap;
    private LatLng mCurrentLocation;
    private float mZoomLevel, maxZoomLevel, minZoomLevel;
    private boolean isTrafficEnabled = false;// 是否开启实时路况
    /**
     * Every polyline point of the taxi route, collected in addOverlay and used by onMapLoaded to
     * fit the camera.
     */
    private List<LatLng> latLngs = new ArrayList<LatLng>();

    String toolStr = "", workStr = "", tripStr = "", specialStr = "";
    String toolValue = "", workValue = "0", tripValue = "0", specialValue = "";
    String queryToolType = "1";//1：公交工具选择, 2：公交步行限制, 3：出租车费用, 4：公交特殊要求
    /**
     * Its getZhidaBusFinder(81) call issues the fare request, and the same id 81 comes back in
     * onFindDataCallBack.
     */
    FinderController fc;

    /**
     * Selected travel mode; index is passed to the list adapter and drives the switch in planList,
     * where Taxi's index 4 matches no case.
     */
    public enum Select {
        Transit(0), Drive(1), Walking(2), Taxi(4);

        public int index;

        Select(int index) {
            this.index = index;
        }
    }

    ;

    /**
     * Current mode; initViews uses it to choose which layout to show once the lists are built.
     */
    Select select;

    /**
     * 24-hour time without a separator, so isStopTime can compare times as four-digit strings.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("HHmm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_plan);
        afterViews(savedInstanceState);
    }

    /**
     * Pattern for the departure-time label, used by formatTrip.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm出发");

    /**
     * Fills the screen and starts the first search round; the map is set up before the network
     * check, so it exists even when no search is issued.
     */
    void afterViews(Bundle savedInstanceState) {
        //默认选择公交模块
        select = Select.Transit;
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
        setTitleText(R.string.transfer_plan);

        // Points chosen elsewhere come from the shared instance first. Each missing value falls
        // back to prefs, where coordinates are stored as raw long bits and decoded with
        // Double.longBitsToDouble.
        startLocation = DataMemoryInstance.getInstance().startLatLan;
        endLocation = DataMemoryInstance.getInstance().endLatLan;
        startStr = DataMemoryInstance.getInstance().startAddress;
        endStr = DataMemoryInstance.getInstance().endAddress;

        if (startStr == null || "".equals(startStr)) {
            startStr = prefs.startName().get();
        }
        if (endStr == null || "".equals(endStr)) {
            endStr = prefs.endName().get();
        }

        if (startLocation == null) {
            startLocation = new LatLng(Double.longBitsToDouble(prefs.startLatLocation().get()),
                    Double.longBitsToDouble(prefs.startLongLocation().get()));
        }

        if (endLocation == null) {
            endLocation = new LatLng(Double.longBitsToDouble(prefs.endLatLocation().get()),
                    Double.longBitsToDouble(prefs.endLongLocation().get()));
        }

        startName.setText(handleNameStr(startStr));
        // A posName extra replaces only the shown end name; endStr and endLocation, which the
        // search uses, stay as loaded.
        String posName = getIntent().getStringExtra("posName");
        if (posName != null && posName.length() > 0) {
            endName.setText(handleNameStr(posName));
        } else {
            endName.setText(handleNameStr(endStr));
        }

        //地图
        initMap(savedInstanceState);
        // Without a network no search is issued. The ready flags stay false, and the time picker
        // is not set up.
        if (!AndroidUtil.isNetworkConnected(TransferPlanActivity.this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        startProgressDialog("正在搜索...");
        // The three queries share one FromAndTo and one listener; their answers can arrive in any
        // order, and each callback sets its own ready flag.
        startNode = new LatLonPoint(startLocation.latitude, startLocation.longitude);
        endNode = new LatLonPoint(endLocation.latitude, endLocation.longitude);
        RouteSearch.FromAndTo ft = new RouteSearch.FromAndTo(startNode, endNode);
        try {
            //初始化制定路线、规划方案的对象
            mRoutePlanSearch = new RouteSearch(TransferPlanActivity.this);
            // Arguments follow AMap's BusRouteQuery constructor: the route, a mode, a city string
            // and a night flag.
            RouteSearch.BusRouteQuery busRouteQuery = new RouteSearch.BusRouteQuery(ft,
                    0, "0451", 0);

            mRoutePlanSearch.setRouteSearchListener(TransferPlanActivity.this);
            //发送请求算路
            mRoutePlanSearch.calculateBusRouteAsyn(busRouteQuery);
            RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(ft, 0, null, null, null);
            mRoutePlanSearch.calculateDriveRouteAsyn(driveRouteQuery);
            RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(ft, 0);
            mRoutePlanSearch.calculateWalkRouteAsyn(walkRouteQuery);

        } catch (AMapException e) {
            // A failure while setting up the search only closes the dialog; the ready flags stay
            // false, so no lists are built.
            e.printStackTrace();
            stopProgressDialog();
            ToastUtil.showShort("抱歉，未找到结果");
        }

        //时间相关的初始化方法
        selectedDate = Calendar.getInstance().getTime();
        formatTrip();
        initTimePicker();

        //工具 步行 出行设置初始化
        toolValue = prefs.tool().get();
        if ("".equals(toolValue)) {
            toolStr = "公交优先";
        } else {
            toolStr = toolValue;
        }
        tool_value_tv.setText(toolStr);

        workValue = prefs.work().get();
        if ("".equals(workValue)) {
            workStr = "无限制";
        } else {
            workStr = "步行" + workValue + "米内";
        }
        tripValue = prefs.trip().get();
        if ("".equals(tripValue)) {
            tripStr = "无限制";
        } else {
            tripStr = tripValue + "元内";
        }
        specialValue = prefs.special().get();
        if ("".equals(specialValue)) {
            specialStr = "无要求";
        } else {
            specialStr = specialValue;
        }
    }

    /**
     * Replaces everything on the map with the taxi route. taxiLine must be non-null; initDriveData
     * calls this only after setting taxiLine from a non-empty drive list.
     */
    private void addOverlay() {
        latLngs.clear();
        mAMap.clear();
        //只显示taxiLine
        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                TransferPlanActivity.this, mAMap,
                taxiLine, startLocation, endLocation);
        // The overlay takes over marker clicks from the listener set in initMap.
        mAMap.setOnMarkerClickListener(drivingRouteOverlay);
        //将该路线加载到地图中
        drivingRouteOverlay.addToMap();
        drivingRouteOverlay.zoomToSpan();
        // Flattens the polylines of all steps, in order, into latLngs; steps without polyline
        // points add nothing.
        for (DriveStep step : taxiLine.getSteps()) {
            if (step.getPolyline() != null && step.getPolyline().size() > 0) {
                for (int i = 0; i < step.getPolyline().size(); i++) {
                    LatLng latlng = new LatLng(
                            step.getPolyline().get(i).getLatitude(), step
                            .getPolyline().get(i).getLongitude());
                    latLngs.add(latlng);
                }
            }
        }
    }

    /**
     * Shows the departure-time picker. pvTime is null when afterViews returned early for lack of
     * network, and then nothing happens.
     */
    void trip_time_tv() {
        //显示选择时间框
        if (pvTime == null) return;
        pvTime.show();
    }

    /**
     * Opens the dialog that picks the filter type; its choice arrives in onInputComplete with
     * dialogType "0".
     */
    void trip_tool_tv() {
        QueryDialog queryDialog = new QueryDialog();
        queryDialog.setInPutCompleted(this);
        queryDialog.show(getSupportFragmentManager());
    }

    /**
     * Opens the dialog for the current filter type. The four checks exclude each other, so at most
     * one dialog opens, and none opens for any other value.
     */
    void tool_value_tv() {
        if ("1".equals(queryToolType)) {
            ToolDialog dialog = new ToolDialog();
            dialog.setInPutCompleted(this);
            dialog.show(getSupportFragmentManager());
        }
        if ("2".equals(queryToolType)) {
            WorkDialog dialog = new WorkDialog();
            dialog.setInPutCompleted(this);
            dialog.show(getSupportFragmentManager());
        }
        if ("3".equals(queryToolType)) {
            TripDialog dialog = new TripDialog();
            dialog.setInPutCompleted(this);
            dialog.show(getSupportFragmentManager());
        }
        if ("4".equals(queryToolType)) {
            SpecialDialog dialog = new SpecialDialog();
            dialog.setInPutCompleted(this);
            dialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Builds the list text for transit and walk plans from the stored paths, then shows the
     * selected mode; drive lists come from initDriveData. Runs when all three searches are back
     * and again after each new departure time.
     */
    void initData() {

        transitLines = DataMemoryInstance.getInstance().transitRouteLines;
        if (transitLines == null) {
            nameList = null;
            descList = null;
            descDetailList = null;
            stopTimeList = null;
            priceList = null;
        } else {
            nameList = new ArrayList<>();
            descList = new ArrayList<>();
            descDetailList = new ArrayList<>();
            stopTimeList = new ArrayList<>();
            priceList = new ArrayList<>();
            timeList = new ArrayList<>();
            distanceList = new ArrayList<>();
            numList = new ArrayList<>();
            // For each path: sum the walking metres, count the segments that ride a bus line, and
            // add each such segment's passed stations plus one.
            for (BusPath busPath : transitLines) {

                time = 0;
                station = 0;
                walk = 0;
                num = 0;
                price = 0;
                StringBuffer name = new StringBuffer();

                for (BusStep step : busPath.getSteps()) {
                    if (step.getWalk() != null) {
                        walk += (int) step.getWalk().getDistance();
                    }

                    // Alternative lines for one segment are joined with "/": lines A and B give
                    // "A/B/", and the substring drops the trailing slash. Ride segments are
                    // chained with "→", so two rides give e.g. "A/B→C".
                    StringBuffer temp = new StringBuffer();
                    for (BusLineItem busLineItem : step.getBusLines()) {
                        temp.append(busLineItem.getBusLineName());
                        temp.append("/");
                    }
                    if (step.getBusLines() != null && step.getBusLines().size() > 0) {
                        station += step.getBusLines().get(0).getPassStationNum() + 1;
                        num++;
                        if (num == 1) {
                            name.append(temp.substring(0, temp.length() - 1));
                        } else {

                            name.append("→" + temp.substring(0, temp.length() - 1));
                        }
                    }
                }
                // Duration is in seconds; the cost is cut to a whole number by the int cast and
                // shown with 元.
                time = busPath.getDuration();
                price = (int) busPath.getCost();
                //2 表示有步行距离限制
                if ("2".equals(queryToolType)) {
                    //如果超出的话 直接跳出本次循环 并且不存

                    if (!calWalk(walk)) {
                        continue;
                    }
                }

                nameList.add(name.toString());
                // Integer division turns seconds into minutes: 1500 s gives "25分钟".
                // StringUtil.convertRice formats the walking metres.
                descList.add(time / 60 + "分钟");
                descDetailList.add(station + "站" + " | " + "步行" + StringUtil.convertRice(walk) + "|" + price + "元");
                priceList.add(price);
                timeList.add(time);
                distanceList.add(walk);
                numList.add(num);
                // Every transit row gets the same service-hours note, because it depends only on
                // selectedDate.
                stopTimeList.add(isStopTime());
            }
            //最快捷
            int fastestIndex = 0;
            // Keeps the smallest value seen. indexOf returns the first index holding that value,
            // so ties go to the earlier plan: times 1800, 1200, 1200 give index 1. With no rows,
            // all three indices stay 0.
            for (long value : timeList) {
                if (value < timeList.get(fastestIndex)) {
                    fastestIndex = timeList.indexOf(value);
                }
            }

            //最近(步行最少)
            int leastWalkIndex = 0;

            // Same scan over walking metres, marking the plan with the least walking.
            for (int value : distanceList) {
                if (value < distanceList.get(leastWalkIndex)) {
                    leastWalkIndex = distanceList.indexOf(value);
                }
            }

            //最少换乘
            int fewestTransfersIndex = 0;
            // Same scan over the counts of ride segments.
            for (int transferCount : numList) {
                if (transferCount < numList.get(fewestTransfersIndex)) {
                    fewestTransfersIndex = numList.indexOf(transferCount);
                }
            }
            // The three indices let the adapter mark the fastest, least-walking and
            // fewest-transfer rows.
            transitAdapter = new TransferPlanListAdapter(TransferPlanActivity.this, nameList, descList, descDetailList, stopTimeList, fastestIndex, leastWalkIndex, fewestTransfersIndex, Select.Transit.index);
            nameListMap.put("transit", nameList);
            descListMap.put("transit", descList);
            descDetailMap.put("transit", descDetailList);
        }

        // Walk lists are rebuilt only for a non-empty result; otherwise walkAdapter and the "walk"
        // entries keep their earlier values.
        walkLines = DataMemoryInstance.getInstance().walkRouteLines;

        if (walkLines != null && walkLines.size() > 0) {
            nameList = new ArrayList<>();
            descList = new ArrayList<>();
            descDetailList = new ArrayList<>();
            for (WalkPath walkPath : walkLines) {

                time = 0;
                distance = 0;
                nameList.add("方案 1");
                time = walkPath.getDuration();
                distance = walkPath.getDistance();
                descList.add(time / 60 + "分钟");
                // Metres to kilometres with one decimal: 2345 m gives "2.3公里".
                descDetailList.add(String.format("%.1f", distance / 1000.0) + "公里");
            }
            walkAdapter = new TransferPlanListAdapter(TransferPlanActivity.this, nameList, descList, descDetailList, Select.Walking.index);
            nameListMap.put("walk", nameList);
            descListMap.put("walk", descList);
            descDetailMap.put("walk", descDetailList);

        }

        initViews();
    }

    /**
     * Compares the departure time, as an HHmm string, with the service window. Four-digit strings
     * sort like times, so "2330" (after "2300") and "0545" (before "0600") both return the notice,
     * while exactly "2300" or "0600" returns the empty string.
     */
    public String isStopTime() {
        //如果不在运营时间里 提示
        String s = formatter.format(selectedDate);
        String noRunTimeNotice = "不在运营时间内";
        if ((s.compareTo("2300")) > 0 || (s.compareTo("0600")) < 0) {
            return noRunTimeNotice;
        }
        return "";
    }

    /**
     * Requests a fare estimate for the taxi route, sending the distance as kilometre text with one
     * decimal and the duration in whole minutes. The answer arrives later through
     * onFindDataCallBack or onFailedCallBack.
     */
    private void findFee() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("distance", String.format("%.1f", taxiLine.getDistance() / 1000.0));
        map.put("time", taxiLine.getDuration() / 60);
        fc.getZhidaBusFinder(81).calTaxiFee(
                "http://app.busquery.example/busQInterfaceHEB/v1.0/h5/calcTaxiFee",
                TransferPlanActivity.this, map);
    }

    /**
     * Acts only on id 81, the fare request from findFee. A null result leaves the taxi texts
     * unchanged; otherwise distance and minutes come from taxiLine and both fares from the
     * response body.
     */
    @Override
    public void onFindDataCallBack(int id, Object o) {
        switch (id) {
            case 81:
                JsonTaxiFeeResult result = (JsonTaxiFeeResult) o;
                if (result != null) {
                    tv_phonetaxi.setText("电召车：约" + String.format("%.1f", taxiLine.getDistance() / 1000.0) +
                            "公里" + " " + "约" + taxiLine.getDuration() / 60 + "分钟");
                    tv_taxi.setText("出租车：约" + String.format("%.1f", taxiLine.getDistance() / 1000.0) +
                            "公里" + " " + "约" + taxiLine.getDuration() / 60 + "分钟");
                    tv_phonetaxifee.setText(StringUtil.getTextHtmlRedColor("约" + result.responseBody.data.phone_taxi + "元"));
                    tv_taxifee.setText(StringUtil.getTextHtmlRedColor("约" + result.responseBody.data.taxi + "元"));
                }
                break;
        }
    }

    @Override
    public void onFailedCallBack(int id, Object o) {
        stopProgressDialog();
        ToastUtil.showShort((String) o);
    }

    /**
     * With no transit result, the walk list is shown whatever mode is selected; otherwise the
     * layout for the current mode is shown, with taxi as the fallthrough case.
     */
    void initViews() {

        if (transitLines == null) {
            ToastUtil.showShort("起点终点太近，请参考步行方案");
            refreshWalk();

            planList.setAdapter(walkAdapter);
        } else {
            if (select == Select.Drive) {
                driveLayout();
            } else if (select == Select.Transit) {
                transitLayout();
            } else if (select == Select.Walking) {
                walkLayout();
            } else {
                taxiLayout();
            }
        }
    }

    //检测时间是否匹配
    private boolean calTime(int time) {
        try {
            if (StringUtils.isEmpty(tripValue)) {
                return true;
            }
            int value = Integer.parseInt(tripValue);
            if (value <= 0) {
                return true;
            }
            int t = time / 60;
            if (t > value) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //检测步行距离是否有超标
    private boolean calWalk(int walk) {
        try {
            if (StringUtils.isEmpty(workValue)) {
                return true;
            }
            int value = Integer.parseInt(workValue);
            if (walk <= value) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The picker allows times from now up to seven days ahead. Choosing a time updates the label
     * and rebuilds the lists, so the service-hours notes change; no new search is sent.
     */
    private void initTimePicker() {

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DAY_OF_MONTH, 7);

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                selectedDate = date;
                formatTrip();
                initData();
            }

        })
                .setType(new boolean[]{false, true, true, true, true, false})// 显示月、日、时、分
                .setLabel("", "月", "日", "时", "分", "")
                .isCenterLabel(false)
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setContentSize(21)//滚轮文字大小
                .setDate(startDate)
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(-10, 0, 10, 0, 0, 0)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .build();
    }

    /**
     * Writes selectedDate into the departure label using the static pattern.
     */
    void formatTrip() {
        String temp = format.format(selectedDate);
        trip_time_tv.setText(temp);
    }

    /**
     * Ignores rapid repeat taps, then swaps start and end and searches again.
     */
    void changeBtn() {
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        changeStation();
    }

    /**
     * Opens the detail screen for row i of the current mode, using the row's text from the
     * per-mode maps. In taxi mode no case matches, planType stays empty, the lookups give null and
     * nothing opens.
     */
    void planList(int i) {

        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        String planType = "";
        switch (select.index) {
            case 0:
                planType = "transit";
                break;
            case 1:
                planType = "drive";
                break;
            case 2:
                planType = "walk";
                break;
        }
        // Missing lists for the mode end the call; descDetailMap is always filled together with
        // the other two maps, so it is not checked separately.
        if (nameListMap.get(planType) == null || descListMap.get(planType) == null) return;
        String name = nameListMap.get(planType).get(i);
        String desc = descListMap.get(planType).get(i);
        String descDetail = descDetailMap.get(planType).get(i);
        // Only transit fills priceList. For drive and walk plans zero is passed on.
        if("transit".equals(planType)&&priceList!=null&&priceList.size()>i){
        price=priceList.get(i);
        } else {
        price=0;
        }

        // The detail screen gets the mode key, the row's position in the shown list and the row's
        // texts.
        TransferDetailActivity_.intent(TransferPlanActivity.this).type(planType).lineIndex(i).name(name).desc(desc).descDetail(descDetail).price(price).start();
    }

    /**
     * Switches to transit; without transit paths it shows the walk list and walk icons instead, as
     * initViews does.
     */
    void transitLayout() {

        select = Select.Transit;
        if (transitLines == null) {
            ToastUtil.showShort("起点终点太近，请参考步行方案");
            refreshWalk();

            planList.setAdapter(walkAdapter);
        } else {
            refreshTransit();
            planList.setAdapter(transitAdapter);
        }

        planList.setVisibility(View.VISIBLE);
        rl_map.setVisibility(View.GONE);

    }

    /**
     * Sets the four mode icons from the first four resource ids.
     */
    void setThemeChange(int i1, int i2, int i3, int i4, int i5, int i6) {
        transitBtn.setImageResource(i1);
        driveBtn.setImageResource(i2);
        walkBtn.setImageResource(i3);
        taxiBtn.setImageResource(i4);
    }

    /**
     * Switches to the drive list built by initDriveData.
     */
    void driveLayout() {

        select = Select.Drive;
        refreshDrive();
        planList.setAdapter(driveAdapter);

        planList.setVisibility(View.VISIBLE);
        rl_map.setVisibility(View.GONE);

    }

    /**
     * Hides the list and shows the map with the taxi route drawn by addOverlay.
     */
    void taxiLayout() {

        select = Select.Taxi;
        refreshTaxi();

        planList.setVisibility(View.GONE);
        rl_map.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the filter bar and picks icon resources for the theme stored in prefs; a theme other
     * than "d", "r" or "b" leaves the icons as they were.
     */
    void refreshTransit() {
        queryTool.setVisibility(View.VISIBLE);
        switch (prefs.currentTheme().get()) {
            case "d":
                setThemeChange(R.mipmap.bus_sel, R.mipmap.car_nor, R.mipmap.walk_nor,
                        R.color.around_sel_tc, R.color.around_tc,
                        R.color.around_tc);
                break;
            case "r":
                setThemeChange(R.mipmap.bus_sel_red, R.mipmap.car_nor_red, R.mipmap.walk_nor_red,
                        R.color.around_sel_tc, R.color.around_tc_red,
                        R.color.around_tc_red);
                break;
            case "b":
                setThemeChange(R.mipmap.bus_sel_db, R.mipmap.car_nor_db, R.mipmap.walk_nor_db,
                        R.mipmap.taxi_nor_db, R.color.around_tc_db,
                        R.color.around_tc_db);
                break;
        }
    }

    /**
     * Drive and walk hide the filter bar, so the filters apply only to transit.
     */
    void refreshDrive() {
        queryTool.setVisibility(View.GONE);
        switch (prefs.currentTheme().get()) {
            case "d":
                setThemeChange(R.mipmap.bus_nor, R.mipmap.car_sel, R.mipmap.walk_nor,
                        R.color.around_tc, R.color.around_sel_tc,
                        R.color.around_tc);
                break;
            case "r":
                setThemeChange(R.mipmap.bus_nor_red, R.mipmap.car_sel_red, R.mipmap.walk_nor_red,
                        R.color.around_tc_red, R.color.around_sel_tc,
                        R.color.around_tc_red);
                break;
            case "b":
                setThemeChange(R.mipmap.bus_nor_db, R.mipmap.car_sel_db, R.mipmap.walk_nor_db,
                        R.mipmap.taxi_nor_db, R.color.around_sel_tc,
                        R.color.around_tc_db);
                break;
        }
    }

    void refreshWalk() {
        queryTool.setVisibility(View.GONE);
        switch (prefs.currentTheme().get()) {
            case "d":
                setThemeChange(R.mipmap.bus_nor, R.mipmap.car_nor, R.mipmap.walk_sel,
                        R.color.around_tc, R.color.around_tc,
                        R.color.around_sel_tc);
                break;
            case "r":
                setThemeChange(R.mipmap.bus_nor_red, R.mipmap.car_nor_red, R.mipmap.walk_sel_red,
                        R.color.around_tc_red, R.color.around_tc_red,
                        R.color.around_sel_tc);
                break;
            case "b":
                setThemeChange(R.mipmap.bus_nor_db, R.mipmap.car_nor_db, R.mipmap.walk_sel_db,
                        R.mipmap.taxi_nor_db, R.color.around_tc_db,
                        R.color.around_sel_tc);
                break;
        }
    }

    /**
     * Unlike the other three refresh methods, this one leaves the filter bar's visibility
     * unchanged.
     */
    void refreshTaxi() {
        switch (prefs.currentTheme().get()) {
            case "d":
                setThemeChange(R.mipmap.bus_nor, R.mipmap.car_nor, R.mipmap.walk_nor,
                        R.color.around_tc, R.color.around_tc,
                        R.color.around_sel_tc);
                break;
            case "r":
                setThemeChange(R.mipmap.bus_nor_red, R.mipmap.car_nor_red, R.mipmap.walk_nor_red,
                        R.color.around_tc_red, R.color.around_tc_red,
                        R.color.around_sel_tc);
                break;
            case "b":
                setThemeChange(R.mipmap.bus_nor_db, R.mipmap.car_nor_db, R.mipmap.walk_nor_db,
                        R.mipmap.taxi_sel_db, R.color.around_tc_db,
                        R.color.around_sel_tc);
                break;
        }
    }

    /**
     * Switches to the walk list built by initData.
     */
    void walkLayout() {

        select = Select.Walking;
        refreshWalk();
        planList.setAdapter(walkAdapter);

        planList.setVisibility(View.VISIBLE);
        rl_map.setVisibility(View.GONE);

    }

    /**
     * Swaps the shown names and the coordinates, checks the new pair and restarts all three
     * searches. The checks run after the swap, so an early return keeps the swapped values but
     * sends no search.
     */
    public void changeStation() {

        //交换起点终点的名字
        startStr = endName.getText().toString();
        endStr = startName.getText().toString();

        startName.setText("");
        endName.setText("");

        startName.setText(handleNameStr(startStr));
        endName.setText(handleNameStr(endStr));

        //转换起点终点的经纬度
        temp = startLocation;
        startLocation = endLocation;
        endLocation = temp;
        if (startLocation == null) {
            ToastUtil.showShort("请输入起点");
            return;
        }
        if (endLocation == null) {
            ToastUtil.showShort("请输入终点");
            return;
        }
        // Only exact equality of both coordinates counts as the same point.
        if (startLocation.latitude == endLocation.latitude && startLocation.longitude == endLocation.longitude) {
            ToastUtil.showShort("起点和终点不能相同");
            return;
        }

        if (!AndroidUtil.isNetworkConnected(TransferPlanActivity.this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        startProgressDialog("正在搜索...");
        // Clearing taxiLine lets initDriveData pick a fresh shortest path, and clearing the flags
        // makes showTransferPlan wait for all three new answers.
        taxiLine = null;
        isTransitReady = false;
        isDriveReady = false;
        isWalkReady = false;
        startNode = new LatLonPoint(startLocation.latitude, startLocation.longitude);
        endNode = new LatLonPoint(endLocation.latitude, endLocation.longitude);
        RouteSearch.FromAndTo ft = new RouteSearch.FromAndTo(startNode, endNode);
        try {
            //初始化制定路线、规划方案的对象
            mRoutePlanSearch = new RouteSearch(TransferPlanActivity.this);
            RouteSearch.BusRouteQuery busRouteQuery = new RouteSearch.BusRouteQuery(ft,
                    0, "0451", 0);
            mRoutePlanSearch.setRouteSearchListener(TransferPlanActivity.this);
            //发送请求算路
            mRoutePlanSearch.calculateBusRouteAsyn(busRouteQuery);
            RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(ft, 0, null, null, null);
            mRoutePlanSearch.calculateDriveRouteAsyn(driveRouteQuery);
            RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(ft, 0);
            mRoutePlanSearch.calculateWalkRouteAsyn(walkRouteQuery);

        } catch (AMapException e) {
            e.printStackTrace();
            stopProgressDialog();
            ToastUtil.showShort("抱歉，未找到结果");
        }
        // The shown names are stored back in the shared instance; the coordinates are not.
        DataMemoryInstance.getInstance().startAddress = startStr;
        DataMemoryInstance.getInstance().endAddress = endStr;

    }

    /**
     * Numbers the readiness log lines.
     */
    int checkCount = 1;

    /**
     * 检测三种规划的请求是否都已返回,都返回时就显示
     */
    void showTransferPlan() {
        System.out.println("第" + checkCount + "次:" + "isTransitReady:" + isTransitReady + ",isDriveReady:" + isDriveReady + ",isWalkReady:" + isWalkReady);
        checkCount++;
        // The callback that raises the last of the three flags closes the dialog and builds the
        // lists; earlier callbacks only log.
        if (isTransitReady && isDriveReady && isWalkReady) {
            stopProgressDialog();
            initData();
        }
    }

    /*
    公交路线查询
    */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
        System.out.println("公交：" + busRouteResult);
        // Only errorCode 1000 with at least one path counts as a result; anything else stores
        // null, which later shows the walk list instead. With filter type "1" the paths are
        // reordered by the chosen tool; with other types they are stored as returned.
        if (errorCode == 1000 && busRouteResult != null && busRouteResult.getPaths().size() > 0) {
            if ("1".equals(queryToolType)) {
                if ("地铁优先".equals(toolValue)) {
                    sortTransitRouteLines(busRouteResult.getPaths(), 1);
                } else {
                    sortTransitRouteLines(busRouteResult.getPaths(), 0);
                }
            } else {
                DataMemoryInstance.getInstance().transitRouteLines = busRouteResult.getPaths();
            }

        } else {
            DataMemoryInstance.getInstance().transitRouteLines = null;
        }

        isTransitReady = true;
        showTransferPlan();
    }

    /*
    驾车路线查询
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        System.out.println("驾车：" + driveRouteResult);
        // Stores drive paths the same way as the bus callback. initDriveData runs after
        // showTransferPlan, so when drive is the last answer, the transit and walk lists and the
        // selected layout are built before the drive list.
        if (errorCode == 1000 && driveRouteResult != null && driveRouteResult.getPaths().size() > 0) {
            DataMemoryInstance.getInstance().driveRouteLines = driveRouteResult.getPaths();
        } else {
            DataMemoryInstance.getInstance().driveRouteLines = null;
        }

        isDriveReady = true;
        showTransferPlan();
        initDriveData();
    }

    /*
    步行路线查询
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
        System.out.println("步行：" + walkRouteResult);

        // A failure or an empty result stores null; walk readiness is set either way. showTransferPlan
        // shows nothing until all three flags are true.
        if (errorCode == 1000 && walkRouteResult != null && walkRouteResult.getPaths().size() > 0) {
            DataMemoryInstance.getInstance().walkRouteLines = walkRouteResult.getPaths();
        } else {
            DataMemoryInstance.getInstance().walkRouteLines = null;
        }
        isWalkReady = true;
        showTransferPlan();

    }

    /**
     * 根据不同优先级排列公交方案
     * sortType
     * 0 公交优先
     * 1 地铁优先
     */
    public void sortTransitRouteLines(List<BusPath> paths, int sortType) {
        // Matching paths are inserted at index 0, which puts them first in reverse order: matches
        // P1 and P3 with non-match P2 give [P3, P1, P2]. Non-matching paths keep their order at
        // the back, and the result replaces transitRouteLines.
        if (paths == null) {
            DataMemoryInstance.getInstance().transitRouteLines = null;
            return;
        }

        List<BusPath> tmpLines = new ArrayList<>();

        for (BusPath path : paths) {
            List<BusStep> busSteps = path.getSteps();
            // A sortType other than 0 or 1 leaves isAdd false for every path, so the order is
            // kept.
            boolean isAdd = false;
            if (sortType == 0)
                isAdd = isExistBusline(busSteps);
            if (sortType == 1)
                isAdd = isExistSubway(busSteps);
            if (isAdd) {
                tmpLines.add(0, path);
            } else {
                tmpLines.add(path);
            }
        }
        DataMemoryInstance.getInstance().transitRouteLines = tmpLines;
    }

    //在方案公交线路中存在
    public boolean isExistBusline(List<BusStep> busSteps) {
        // True when a step with a bus line comes before any railway step; the scan stops at the
        // first railway step.
        for (BusStep step : busSteps) {
            if (step.getBusLines() != null && step.getBusLines().size() > 0) {
                return true;
            }
            if (step.getRailway() != null) break;
        }
        return false;
    }

    //在方案地铁线路中存在
    public boolean isExistSubway(List<BusStep> busSteps) {
        // Mirror of isExistBusline: true when a railway step comes before any bus-line step.
        for (BusStep step : busSteps) {
            if (step.getRailway() != null) {
                return true;
            }
            if (step.getBusLines() != null && step.getBusLines().size() > 0) break;
        }
        return false;
    }

    /**
     * Builds the drive list text and adapter, keeps the path with the smallest distance as
     * taxiLine, requests its fare and draws it. An empty or failed result changes nothing here.
     */
    void initDriveData() {
        driveLines = DataMemoryInstance.getInstance().driveRouteLines;


        if (driveLines != null && driveLines.size() > 0) {
            nameList = new ArrayList<>();
            descList = new ArrayList<>();
            descDetailList = new ArrayList<>();
            for (DrivePath drivePath : driveLines) {

                time = 0;
                distance = 0;
                // Rows are numbered from 1 by position; indexOf finds the first equal path.
                nameList.add("方案 " + (driveLines.indexOf(drivePath) + 1));
                time = drivePath.getDuration();
                distance = drivePath.getDistance();
                descList.add(time / 60 + "分钟");
                descDetailList.add(String.format("%.1f", distance / 1000.0) + "公里");
                // Replaces the kept path only on a strictly smaller distance, so the first of
                // equally short paths wins.
                if (taxiLine == null) {
                    taxiLine = drivePath;
                } else if (drivePath.getDistance() < taxiLine.getDistance()) {
                    taxiLine = drivePath;
                }
            }
            driveAdapter = new TransferPlanListAdapter(TransferPlanActivity.this, nameList,
                    descList, descDetailList, Select.Drive.index);
            nameListMap.put("drive", nameList);
            descListMap.put("drive", descList);
            descDetailMap.put("drive", descDetailList);
            if (taxiLine != null) {
                findFee();
            }
            addOverlay();
        }
    }

    //剔除省市名
    private String handleNameStr(String nameStr) {

        // Removes the longer province-and-city prefix if present, otherwise the shorter one; every
        // occurrence of the matched text is removed, and other names pass through unchanged.
        if (nameStr.contains("中国黑龙江省哈尔滨市")) {
            nameStr = nameStr.replace("中国黑龙江省哈尔滨市", "");
        } else if (nameStr.contains("黑龙江省哈尔滨市")) {
            nameStr = nameStr.replace("黑龙江省哈尔滨市", "");
        }
        return nameStr;
    }

    @Override
    public void onInputComplete(Map inPutCompleted) {

        if (inPutCompleted == null) return;
        String dialogType = (String) inPutCompleted.get("dialogType");
        String toolvalue = (String) inPutCompleted.get("toolvalue");
        String toolrindex = (String) inPutCompleted.get("toolindex");
        String tool = (String) inPutCompleted.get("tool");
        String work = (String) inPutCompleted.get("work");
        String trip = (String) inPutCompleted.get("trip");
        String special = (String) inPutCompleted.get("special");
        if ("0".equals(dialogType)) {
            queryToolType = toolrindex;
            //设置公交步行等限制按钮的名称
            trip_tool_tv.setText(toolvalue);
            if ("1".equals(toolrindex)) {
                tool_value_tv.setText(toolStr);
            }
            if ("2".equals(toolrindex)) {
                tool_value_tv.setText(workStr);
            }
            if ("3".equals(toolrindex)) {
                tool_value_tv.setText(tripStr);
            }
            if ("4".equals(toolrindex)) {
                tool_value_tv.setText(specialStr);
            }
        } else {
            if (!StringUtils.isEmpty(tool)) {
                toolValue = tool;
                tool_value_tv.setText(tool.trim());
            }
            if (!StringUtils.isEmpty(work)) {
                workValue = work;
                tool_value_tv.setText("步行" + work.trim() + "米内");
            }
            if (!StringUtils.isEmpty(trip)) {
                tripValue = trip;
                tool_value_tv.setText(trip.trim() + "元内");
            }
            if (!StringUtils.isEmpty(special)) {
                specialValue = special;
                tool_value_tv.setText(special.trim());
            }

        }
        // In both cases start and end are exchanged here first, so changeStation, which swaps them
        // back, issues all three searches again for the same trip.
        CharSequence shownStart = startName.getText();
        startName.setText(endName.getText());
        endName.setText(shownStart);
        temp = startLocation;
        startLocation = endLocation;
        endLocation = temp;
        changeStation();
    }

    //-----------------------------------------地图-----------------------------------------------

    //初始化地图方法
    void initMap(Bundle savedInstanceState) {

        // Must run before any map use: MapView.onCreate receives the saved state, the zoom limits
        // are cached for the zoom buttons, and this activity registers for map events.
        mapView.onCreate(savedInstanceState);
        mAMap = mapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setScaleControlsEnabled(false);
        minZoomLevel = mAMap.getMinZoomLevel();
        maxZoomLevel = mAMap.getMaxZoomLevel();
        mZoomLevel = mAMap.getCameraPosition().zoom;

        //地图相关监听
        mAMap.setOnMapLoadedListener(this);
        mAMap.setOnMapClickListener(this);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMarkerClickListener(this);
    }

    //放大地图。
    void zoomInBtn() {
        // Zoom-in is refused only once the current zoom has reached the maximum.
        float curZoom = mAMap.getCameraPosition().zoom;
        if (curZoom >= maxZoomLevel) {
            ToastUtil.showShort("已放大至最高级别");
            return;
        }
        mAMap.animateCamera(CameraUpdateFactory.zoomIn());
    }

    //缩小地图。
    void zoomOutBtn() {
        float curZoom = mAMap.getCameraPosition().zoom;
        // Zoom-out is refused once the camera is at or below the cached minimum zoom.
        if (curZoom <= minZoomLevel) {
            ToastUtil.showShort("已缩小至最低级别");
            return;
        }
        mAMap.animateCamera(CameraUpdateFactory.zoomOut());
    }

    //移动到我的位置。
    void locationBtn() {
        if (!AndroidUtil.isNetworkConnected(TransferPlanActivity.this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        // A stored latitude that decodes to Double.MIN_VALUE is treated as having no position;
        // otherwise the camera moves to the stored position at zoom 18.
        if (Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            return;
        }
        mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()),
                Double.longBitsToDouble(prefs.lonitude().get()));
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLocation, 18));
    }

    //更改地图类型显示为卫星地图或普通地图
    void typeBtn() {

        // After the toggle, the button shows the icon of the type that the next tap switches to.
        isNormal = !isNormal;
        if (isNormal) {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_satellite);
            mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        } else {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_normal);
            mAMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        }

    }

    //设置显示或隐藏实时路况。
    void trafficBtn() {
        // The state is kept in isTrafficEnabled so onMapLoaded can apply it again.
        isTrafficEnabled = !isTrafficEnabled;
        if (isTrafficEnabled) {
            trafficBtn.setImageResource(R.mipmap.ico_map_traffic_select);
            ToastUtil.showShort("开启实时路况");
        } else {
            trafficBtn.setImageResource(R.mipmap.ico_map_traffic);
            ToastUtil.showShort("关闭实时路况");
        }
        mAMap.setTrafficEnabled(isTrafficEnabled);
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        // Only warns near zoom 3 and zoom 19; the camera itself is left unchanged.
        mZoomLevel = mAMap.getCameraPosition().zoom;
        if (mZoomLevel <= 3.0f) {
            ToastUtil.showShort("已缩小至最低级别");
        } else if (mZoomLevel >= 19.0f) {
            ToastUtil.showShort("已放大至最高级别");
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onMapLoaded() {
        // Fits the camera to the taxi route points with 50 px padding, then animates to zoom 13,
        // which is queued after the fit. latLngs holds points only if addOverlay has already run.
        LatLngBounds.Builder latLngBoundsBuilder = LatLngBounds.builder();
        for (LatLng l : latLngs) {
            latLngBoundsBuilder.include(l);
        }

        LatLngBounds ll = latLngBoundsBuilder.build();
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(ll, 50));
        mAMap.animateCamera(CameraUpdateFactory.zoomTo(13));
        mAMap.setTrafficEnabled(isTrafficEnabled);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle calls forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在Activity执行onPause时，也执行MapView的相同方法，暂停地图的绘制。
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location display is switched off before the map view is destroyed.
        if (mAMap != null) mAMap.setMyLocationEnabled(false);
        //在Activity执行onDestroy时，执行MapView.onDestroy() ，销毁地图并释放资源。
        mapView.onDestroy();
    }
//---------------------------------------地图结束---------------------------------------------

}
