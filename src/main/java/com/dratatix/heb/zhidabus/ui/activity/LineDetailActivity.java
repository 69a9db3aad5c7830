/*
 * Shows one bus route in two directions (0 and 1), as a map with a track line and station markers
 * and as a list of stations, plus a card with up to three approaching buses. Data comes through
 * FinderCallBack keys: afterViews requests the route detail (37), and onFindDataCallBack fills the
 * per-direction station lists, track lists and RouteDetailData copies, then calls initViewByData.
 * initViewByData builds the header, collect state, list and map, then starts two daemon timers:
 * real-time buses (38) every 5 s and line ETA (48) every 60 s. Each 38 result updates station
 * alarms, bus markers, the card and the adapter. The shared field direction picks which list,
 * track and detail every drawing and request uses. imgOne flips direction and restarts both
 * timers, and onDestroy cancels the timers and releases the map.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.dao.CollectDao;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.db.CollectLineModel;
import com.dratatix.heb.zhidabus.model.db.DBCollectModel;
import com.dratatix.heb.zhidabus.model.json.JsonBusPlanTimeData;
import com.dratatix.heb.zhidabus.model.json.JsonBusRealTimeData;
import com.dratatix.heb.zhidabus.model.json.JsonBusRealTimeResult;
import com.dratatix.heb.zhidabus.model.json.JsonLineEtaData;
import com.dratatix.heb.zhidabus.model.json.JsonLineEtaResult;
import com.dratatix.heb.zhidabus.model.json.JsonRouteDetailData;
import com.dratatix.heb.zhidabus.model.json.JsonRouteDetailResult;
import com.dratatix.heb.zhidabus.model.json.RouteDetailData;
import com.dratatix.heb.zhidabus.ui.adapter.LineStationListAdapter;
import com.dratatix.heb.zhidabus.ui.itemview.LineStationItemView;
import com.dratatix.heb.zhidabus.ui.view.InfoWindowView_;
import com.dratatix.heb.zhidabus.ui.view.LineTitleView;
import com.dratatix.heb.zhidabus.ui.view.MapCarView_;
import com.dratatix.heb.zhidabus.ui.view.MapStationView_;
import com.dratatix.heb.zhidabus.ui.view.MenuPopup;
import com.dratatix.heb.zhidabus.ui.view.PopupItemOnClickInterface;
import com.dratatix.heb.zhidabus.ui.view.swipemenulistview.SwipeMenu;
import com.dratatix.heb.zhidabus.ui.view.swipemenulistview.SwipeMenuCreator;
import com.dratatix.heb.zhidabus.ui.view.swipemenulistview.SwipeMenuListView;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ShareUtil;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 线路详情页
 */
public class LineDetailActivity extends BaseActivity implements LineStationItemView.AlarmListener, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, SwipeMenuListView.OnMenuItemClickListener, SwipeMenuListView.OnSwipeListener, LineTitleView.ClickListener, FinderCallBack, PopupItemOnClickInterface {

    /**
     * Icon of the map/list toggle; imgTwo() swaps it between the two mode icons and setImg sets
     * its themed default.
     */
    ImageView imgTwo;

    /**
     * Station list; initListView gives it the adapter, and onClick toggles its visibility.
     */
    SwipeMenuListView listview;

    /**
     * First card slot (llyt_1, txtLvche, txtLvchegongli, img_1), filled from the first bus
     * returned by getNearestBus; the next two groups of four fields are slots two and three for
     * the second and third bus.
     */
    LinearLayout llyt_1;
    TextView txtLvche;
    TextView txtLvchegongli;
    ImageView img_1;
    LinearLayout llyt_2;
    TextView txtHongche;
    TextView txtHongchegongli;
    ImageView img_2;
    LinearLayout llyt_3;
    TextView txtHuangche;
    TextView txtHuangchegongli;
    ImageView img_3;
    /**
     * Header texts set by setHead from the RouteDetailData of the current direction.
     */
    TextView txtShouche;
    TextView txtMoche;
    TextView txtQishizhan;
    TextView txtZhongdianzhan;
    /**
     * Direction switch visuals, themed by setImg at start and by imgOne after each switch.
     */
    ImageView upImg;
    ImageView downImg;
    TextView upStr;
    TextView downStr;
    RelativeLayout downline;
    RelativeLayout upline;
    /**
     * Zoom slider; initMap sets its max to the map's maximum zoom, and onCameraChangeFinish keeps
     * its progress in step with the camera.
     */
    VerticalSeekBar verticalSeekbar;
    ImageButton typeBtn;
    Button zoomInBtn;
    Button zoomOutBtn;
    ImageButton trafficBtn;

    /**
     * listviewRl, rlytTop2, viewLine and chousileLlyt are shown or hidden together by imgTwo()
     * depending on isMap.
     */
    RelativeLayout listviewRl;
    LinearLayout currentCarInfoLay; //卡片布局
    ImageView shareImg;
    ImageView collectImg;
    /**
     * Scaled in initView from a 13.0f base size by the user's text-size preference.
     */
    List<TextView> textViews14;

    /**
     * Hidden by hide() after every screenshot, and before the screenshot when the station list is
     * visible.
     */
    ImageView map;

    RelativeLayout rlytTop1;
    RelativeLayout rlytTop2;
    TextView txtTwo;
    View viewLine;
    LinearLayout chousileLlyt;

    TextView shareText;
    TextView collectText;

    /**
     * Made visible at the start of afterViews.
     */
    RelativeLayout mm;

    LinearLayout ll;

    MapView mapView;

    /**
     * Hands out a finder per numeric key; this class uses 37 (route detail), 38 (real-time buses)
     * and 48 (line ETA), and every result comes back through onFindDataCallBack or
     * onFailedCallBack with the same key.
     */
    FinderController fc;
    CollectDao collectDao;

    /**
     * Preferences for theme ("d", "r", "b"), text size, button text, alarm line and the last
     * location, which is stored as raw double bits and read back with Double.longBitsToDouble.
     */
    Prefs_ prefs;

    List<TextView> textViews16;

    List<TextView> btnTextviews;

    /**
     * Route name with the loop and "路" markers removed; it is the key for the collect lookup and
     * the name stored when collecting.
     */
    String lineName;
    String title;
    /**
     * Collect record for lineName, or null when none exists; collectBtn replaces it on add and
     * reads its id on remove.
     */
    DBCollectModel model;
    /**
     * isCollect is the state shown on screen; collectState is the state read from the database by
     * the last lookup, and collectBtn deletes only when the two differ.
     */
    boolean isCollect, collectState;

    /**
     * Reset to -1 by setListView and listview(int).
     */
    int selectedIndex = -1;

    /**
     * Every view here gets the new list visibility in onClick.
     */
    List<LineTitleView> titleViews = new ArrayList<>();
    private LineStationListAdapter adapter;
    private AMap amap;
    /**
     * Station lists are indexed so that station number n is element n - 1, which
     * getBusArriveDistance relies on when it sums segment lengths.
     */
    private List<JsonRouteDetailData.StationsBean> stationBeanList0; //上行站点列表
    private List<JsonRouteDetailData.StationsBean> stationBeanList1; //下行站点列表
    private List<JsonRouteDetailData.TracksBean> trackBeanList0; //上行轨迹点列表
    private List<JsonRouteDetailData.TracksBean> trackBeanList1; //下行轨迹点列表
    private RouteDetailData lineDetail0;  //上行所有数据
    private RouteDetailData lineDetail1;  //下行所有数据
    /**
     * Built from the stored location in afterViews.
     */
    private LatLng mCurrentLocation;
    /**
     * Zoom levels read in initMap; the zoom buttons compare the camera against min and max, and
     * mZoomLevel is refreshed after each camera move.
     */
    private float mZoomLevel;   //当前地图级别
    private float maxZoomLevel;   //地图最大缩放级别
    private float minZoomLevel;   //地图最小缩放级别
    private boolean isTrafficEnabled = false; //实时路况
    private boolean isDetailVisible = false;  //站点列表可见性
    private boolean isMap = true; //地图与列表显示切换
    /**
     * Starts true, so the first typeBtn() call switches to satellite.
     */
    boolean isNormal = true; //地图模式切换

    /**
     * onStop removes all of its pending callbacks.
     */
    private Handler mHandler = new Handler();
    /**
     * Keyed by a marker's position in stationMarkers, not by station index; getInfoWindow passes
     * whatever get returns, which is null for a missing key.
     */
    Map<Integer, String> detailMap = new HashMap<>();
    /**
     * Bus markers of the latest real-time result; showBusPositionOnMap removes them all before
     * drawing the next set.
     */
    List<Marker> busMarkers = new ArrayList<>();//车辆mark
    /**
     * Filled in drawing order by drawStationUi; stations with a zero coordinate get no marker, so
     * a marker's index can be lower than its station's index.
     */
    List<Marker> stationMarkers = new ArrayList<>();//站点mark
    /**
     * Set only by onMapLoaded after it finds station data; until then showBusPositionOnMap ignores
     * bus results.
     */
    boolean isMapLoaded = false;
    /**
     * mark点击
     */
    private Marker popMark = null;
    /**
     * Rebuilt on every right-button tap so it opens with the current collect state.
     */
    private MenuPopup mMenuPopup;
    /**
     * Passed as the second argument of every DBCollectModel created in collectBtn.
     */
    String endTime = "9999";

    /**
     * 实时公交接口所用字段
     */
    private int direction = 0;                    //当前方向
    /**
     * Latest real-time buses; case 38 replaces a null response with an empty list before anything
     * reads it.
     */
    private List<JsonBusRealTimeData> busBeanList;//实时车辆基本数据
    private List<JsonBusPlanTimeData> busPlanList;//计划时间列表
    private List<JsonLineEtaData> lineEtaList;    //班车时间
    //实时公交
    private Timer liveBusTimer;      //实时车辆位置定时器
    private Timer liveLineEtaTimer; //班车时间定时器
    /**
     * Default alarm distances in metres, replaced by the route detail only when the server sends a
     * positive value; setAlarmNotification compares against downDisBeforeWakeup.
     */
    private int downDisBeforeWakeup = 100;
    private int upDisBeforeWakeup = 100;
    /**
     * Station number the card measures against; set from the route detail, from a station name
     * match, or from a tapped row.
     */
    private int nearestStationNo;                //最近站点号
    private int index = 0;
    /**
     * Route id from the launching intent; sent with the route detail and line ETA requests.
     */
    private String routeId;//线路id

    /**
     * Optional station name from the intent; while set, setListView selects that station instead
     * of the server's nearest one on every direction change.
     */
    private String stationName;//站点名称

    /**
     * Sizes are scaled from fixed bases (20, 14 and 13) by the stored text size, button labels
     * follow the stored on/off flag, and the theme icons are applied last.
     */
    private void initView() {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20.0f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14.0f);
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews14, 13.0f);
        AndroidUtil.changeBtnTxt(prefs.isOpenBtnTxt().get(), btnTextviews, null);
        refreshImg();
    }

    /**
     * 按当前主题设置图标
     */
    void refreshImg() {
        // Unknown theme values leave the icons as the layout defines them.
        switch (prefs.currentTheme().get()) {
            case "d":
                setImg(R.mipmap.sk_collect, R.mipmap.share, R.mipmap.ditu, R.mipmap.upline_sel, R.mipmap.downline_nor);
                break;
            case "r":
                setImg(R.mipmap.sk_collect_red, R.mipmap.share, R.mipmap.ditu, R.mipmap.upline_sel_red, R.mipmap.downline_nor);
                break;
            case "b":
                setImg(R.mipmap.sk_collect_db, R.mipmap.share_db, R.mipmap.ditu, R.mipmap.upline_db, R.mipmap.downline_nor);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // afterViews runs only after setContentView, because it uses views from the layout at
        // once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_detail_new);
        afterViews(savedInstanceState);
    }

    /**
     * Order matters: the map is set up before the route request goes out, so amap exists when the
     * result calls onMapLoaded and drawMap.
     */
    void afterViews(Bundle bundle) {
        mm.setVisibility(View.VISIBLE);
        startProgressDialog("正在加载...");
        // Latitude and longitude are stored as long bits, so they are decoded back to doubles here
        // and again for the request below.
        mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get()));
        initView();
        initMap(bundle);
        routeId = getIntent().getStringExtra("routeId");
        // Direction defaults to 0 when the intent has none; the code handles only 0 and 1.
        direction = getIntent().getIntExtra("direction", 0);
        stationName = getIntent().getStringExtra("stationName");
        // The request carries the route id and the stored position as text; its answer arrives as
        // key 37.
        Map<String, Object> map = new HashMap<>();
        map.put("routeId", routeId);
        map.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
        map.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
        //线路详情
        fc.getZhidaBusFinder(37).getRouteDetail("http://transit-api.example/busQInterfaceHEB/v1.0/getRouteDetail", this, map);
    }

    /**
     * Needs lineDetail0, lineDetail1 and both station lists, which only case 37 of
     * onFindDataCallBack sets.
     */
    private void initViewByData() {
        setHead(direction); //标题头
        if (direction == 0) {
            title = lineDetail0.getName();
            lineName = lineDetail0.getName();
        } else if (direction == 1) {
            title = lineDetail1.getName();
            lineName = lineDetail1.getName();
        }
        // Strips the loop markers and every "路", then re-adds one for the title: a name "12路上环"
        // gives lineName "12" and the title "12路".
        lineName = lineName.replace("上环", "");
        lineName = lineName.replace("下环", "");
        lineName = lineName.replace("路", "");
        setTitleText(lineName + "路");
        // A record counts as collected only with line data and type 22; otherwise isCollect keeps
        // its earlier value, false on first load.
        model = collectDao.queryByLineName(lineName);
        if (model == null) {
            isCollect = false;
        } else {
            if (model.getLineDatas() != null && model.getCollectType() == 22) {
                isCollect = true;
            }
        }
        setCollectBtn(isCollect);
        // Snapshot of the loaded state, against which collectBtn decides whether to delete.
        collectState = isCollect;
        setRightBtnText("");
        setRightBtn(R.mipmap.menu);
        if (direction == 0) {
            // The full, unstripped name of the current direction is saved as the alarm line.
            prefs.alarmLine().put(lineDetail0.getName());
        } else if (direction == 1) {
            prefs.alarmLine().put(lineDetail1.getName());
        }
        // The adapter must exist before the timers start, because the ETA and real-time results
        // call it directly.
        initListView();
        // onMapLoaded is called by hand because the map's own callback may fire before any station
        // data exists and then returns early. Both timers then start with no delay, and the final
        // imgTwo() flips isMap from true to false so the list view is shown first.
        onMapLoaded();
        //////////////////实时公交////////////////////
        //车辆实时基础数据
        getBusPosition();
        //班车时间
        getLineEtaPosition();
        //切换地图
        imgTwo();
    }

    /**
     * 实时公交信息接口
     */
    private void getBusRealTime() {
        // Runs on the Timer's background thread every 5 s; the route name and direction always
        // follow the current direction field, so a switch in imgOne takes effect on the next tick.
        Map<String, Object> map = new HashMap<>();
        map.put("routeName", direction == 0 ? lineDetail0.getName() : lineDetail1.getName());
        map.put("direction", String.valueOf(direction));
        fc.getZhidaBusFinder(38).getBusRealTime("http://transit-api.example/busQInterfaceHEB/v1.0/getBusRealTime", this, map);
    }

    /**
     * 班车定时
     */
    private void getLineEta() {
        // Runs on the Timer's background thread every 60 s with the route id and current
        // direction; the answer arrives as key 48.
        Map<String, Object> map = new HashMap<>();
        map.put("lineId", routeId);
        map.put("direction", String.valueOf(direction));
        fc.getZhidaBusFinder(48).getLineEta("http://transit-api.example/busQInterfaceHEB/v1.0/getLineEta", this, map);
    }

    /**
     * Buses are only looked for at station numbers below nearestStationNo, so station 1 or an
     * unset value shows the empty card. Each filled slot shows the station gap and the distance
     * from getBusArriveDistance; slots beyond the bus count are made invisible.
     */
    public void initCardData() {
        if (nearestStationNo > 1) {
            List<JsonBusRealTimeData> temp = getNearestBus(nearestStationNo);
            if (temp != null && temp.size() > 0) {
                if (temp.size() == 0) {
                    setNoBusUi();
                } else if (temp.size() == 1) {
                    llyt_1.setVisibility(View.VISIBLE);
                    llyt_2.setVisibility(View.INVISIBLE);
                    llyt_3.setVisibility(View.INVISIBLE);
                    // The gap counts stations: a target at 8 and a bus at 5 show "3站".
                    txtLvche.setText((nearestStationNo - temp.get(0).getStationNo()) + "站");
                    txtLvchegongli.setText(getBusArriveDistance(nearestStationNo, temp.get(0).getStationNo(), temp.get(0).getDistance()));
                    // Congestion "1" and "2" share one icon and "3" uses another; an empty value
                    // shows the "no" icon, and any other value keeps the icon set by the last
                    // update.
                    if (!TextUtils.isEmpty(temp.get(0).getCongestion())) {
                        if ("1".equals(temp.get(0).getCongestion())) {
                            img_1.setImageResource(R.mipmap.lvche);
                        } else if ("2".equals(temp.get(0).getCongestion())) {
                            img_1.setImageResource(R.mipmap.lvche);
                        } else if ("3".equals(temp.get(0).getCongestion())) {
                            img_1.setImageResource(R.mipmap.huangche);
                        }
                    } else {
                        img_1.setImageResource(R.mipmap.no);
                    }
                } else if (temp.size() == 2) {
                    llyt_1.setVisibility(View.VISIBLE);
                    llyt_2.setVisibility(View.VISIBLE);
                    llyt_3.setVisibility(View.INVISIBLE);
                    txtLvche.setText((nearestStationNo - temp.get(0).getStationNo()) + "站");
                    txtHongche.setText((nearestStationNo - temp.get(1).getStationNo()) + "站");
                    txtLvchegongli.setText(getBusArriveDistance(nearestStationNo, temp.get(0).getStationNo(), temp.get(0).getDistance()));
                    txtHongchegongli.setText(getBusArriveDistance(nearestStationNo, temp.get(1).getStationNo(), temp.get(1).getDistance()));
                    if (!TextUtils.isEmpty(temp.get(0).getCongestion())) {
                        if ("1".equals(temp.get(0).getCongestion())) {
                            img_1.setImageResource(R.mipmap.lvche);
                        } else if ("2".equals(temp.get(0).getCongestion())) {
                            img_1.setImageResource(R.mipmap.lvche);
                        } else if ("3".equals(temp.get(0).getCongestion())) {
                            img_1.setImageResource(R.mipmap.huangche);
                        }
                    } else {
                        img_1.setImageResource(R.mipmap.no);
                    }
                    if (!TextUtils.isEmpty(temp.get(1).getCongestion())) {
                        if ("1".equals(temp.get(1).getCongestion())) {
                            img_2.setImageResource(R.mipmap.lvche);
                        } else if ("2".equals(temp.get(1).getCongestion())) {
                            img_2.setImageResource(R.mipmap.lvche);
                        } else if ("3".equals(temp.get(1).getCongestion())) {
                            img_2.setImageResource(R.mipmap.huangche);
                        }
                    } else {
                        img_2.setImageResource(R.mipmap.no);
                    }
                } else if (temp.size() == 3) {
                    llyt_1.setVisibility(View.VISIBLE);
                    llyt_2.setVisibility(View.VISIBLE);
                    llyt_3.setVisibility(View.VISIBLE);
                    txtLvche.setText((nearestStationNo - temp.get(0).getStationNo()) + "站");
                    txtHongche.setText((nearestStationNo - temp.get(1).getStationNo()) + "站");
                    txtHuangche.setText((nearestStationNo - temp.get(2).getStationNo()) + "站");
                    txtLvchegongli.setText(getBusArriveDistance(nearestStationNo, temp.get(0).getStationNo(), temp.get(0).getDistance()));
                    txtHongchegongli.setText(getBusArriveDistance(nearestStationNo, temp.get(1).getStationNo(), temp.get(1).getDistance()));
                    txtHuangchegongli.setText(getBusArriveDistance(nearestStationNo, temp.get(2).getStationNo(), temp.get(2).getDistance()));
                    if (!TextUtils.isEmpty(temp.get(0).getCongestion())) {
                        if ("1".equals(temp.get(0).getCongestion())) {
                            img_1.setImageResource(R.mipmap.lvche);
                        } else if ("2".equals(temp.get(0).getCongestion())) {
                            img_1.setImageResource(R.mipmap.lvche);
                        } else if ("3".equals(temp.get(0).getCongestion())) {
                            img_1.setImageResource(R.mipmap.huangche);
                        }
                    } else {
                        img_1.setImageResource(R.mipmap.no);
                    }
                    if (!TextUtils.isEmpty(temp.get(1).getCongestion())) {
                        if ("1".equals(temp.get(1).getCongestion())) {
                            img_2.setImageResource(R.mipmap.lvche);
                        } else if ("2".equals(temp.get(1).getCongestion())) {
                            img_2.setImageResource(R.mipmap.lvche);
                        } else if ("3".equals(temp.get(1).getCongestion())) {
                            img_2.setImageResource(R.mipmap.huangche);
                        }
                    } else {
                        img_2.setImageResource(R.mipmap.no);
                    }
                    if (!TextUtils.isEmpty(temp.get(2).getCongestion())) {
                        if ("1".equals(temp.get(2).getCongestion())) {
                            img_3.setImageResource(R.mipmap.lvche);
                        } else if ("2".equals(temp.get(2).getCongestion())) {
                            img_3.setImageResource(R.mipmap.lvche);
                        } else if ("3".equals(temp.get(2).getCongestion())) {
                            img_3.setImageResource(R.mipmap.huangche);
                        }
                    } else {
                        img_3.setImageResource(R.mipmap.no);
                    }
                }
            } else {
                // No bus before the target station.
                setNoBusUi();
            }
        } else {
            setNoBusUi();
        }
    }

    /**
     * 获取发车时间
     *
     * @param planTime 形如 "日期 时:分"
     * @return 形如 "HH:mm发"，无法解析时返回空串
     */
    private String getPlanTime(String planTime) {
        // Keeps the text after the first space and returns the first two colon parts: "d 07:30:00"
        // gives "07:30发". With no space, indexOf gives -1 and the whole string is parsed; with no
        // colon the result is "".
        if (!TextUtils.isEmpty(planTime)) {
            String temp = planTime.substring(planTime.indexOf(" ") + 1, planTime.length());
            String[] result = temp.split(":");
            if (result.length > 1) {
                return result[0] + ":" + result[1] + "发";
            }
        }
        return "";
    }

    /**
     * 暂无车辆时的卡片布局
     */
    private void setNoBusUi() {
        // All three slots stay visible with placeholder text and the "no" icon, so the card keeps
        // its layout when no bus is near.
        llyt_1.setVisibility(View.VISIBLE);
        llyt_2.setVisibility(View.VISIBLE);
        llyt_3.setVisibility(View.VISIBLE);
        img_1.setImageResource(R.mipmap.no);
        img_2.setImageResource(R.mipmap.no);
        img_3.setImageResource(R.mipmap.no);
        txtLvche.setText("--站");
        txtLvchegongli.setText("--");
        txtHuangche.setText("--站");
        txtHuangchegongli.setText("--");
        txtHongche.setText("--站");
        txtHongchegongli.setText("--");
    }

    /**
     * 计算当前车辆离站点的距离，也就是还有多远到站
     */
    private String getBusArriveDistance(int currentStationNo, int busNextStationNo, int busNextStationDis) {
        // Sums getDisNext of station indexes busNextStationNo-1 up to currentStationNo-2 and
        // subtracts the bus's distance. With a bus at 3, a target at 5, segments 400 and 500 and a
        // bus distance of 150, this gives 750 and the text "750米". Results under 100 give "--",
        // and 1000 or more are shown in kilometres with one decimal, so 1260 gives "1.3公里". The
        // direction field, not a parameter, picks the list, and an empty list gives "--".
        int distance = 0;
        if (direction == 0) {
            if (stationBeanList0 != null && stationBeanList0.size() > 0) {
                for (int p = busNextStationNo - 1; p < currentStationNo - 1; p++) {
                    distance += (int) stationBeanList0.get(p).getDisNext();
                }
                int metresToGo = distance - busNextStationDis;
                if (metresToGo < 100) {
                    return "--";
                } else if (metresToGo >= 1000 || metresToGo <= 0) {
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    return decimalFormat.format(metresToGo * 1.0f / 1000.0f) + "公里";
                }
                return metresToGo + "米";
            }
        }
        if (direction == 1) {
            if (stationBeanList1 != null && stationBeanList1.size() > 0) {
                for (int p = busNextStationNo - 1; p < currentStationNo - 1; p++) {
                    distance += (int) stationBeanList1.get(p).getDisNext();
                }
                int metresToGo = distance - busNextStationDis;
                if (metresToGo < 100) {
                    return "--";
                } else if (metresToGo >= 1000 || metresToGo <= 0) {
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    return decimalFormat.format(metresToGo * 1.0f / 1000.0f) + "公里";
                }
                return metresToGo + "米";
            }
        }
        return "--";
    }

    /**
     * Walks station numbers down from station-1 to 1 and collects every bus at each one. The size
     * check runs before each station, so a station with several buses can push the count above
     * three. Buses are then grouped by station, each group is sorted by descending getDistance,
     * groups are ordered by descending station number, and the first three are kept. For station 6
     * with buses at 5 (300), 5 (100) and 3 (50), the order is those same three.
     */
    private List<JsonBusRealTimeData> getNearestBus(int station) {
        List<JsonBusRealTimeData> temp = new ArrayList<>();
        JsonBusRealTimeData data;
        for (int i = station - 1; i > 0; i--) {
            if (temp.size() > 2) {
                break;
            }
            for (int j = 0; j < busBeanList.size(); j++) {
                data = busBeanList.get(j);
                if (data.getStationNo() == i) {
                    temp.add(data);
                }
            }
        }
        // Groups by station number; temp1 only serves as the fresh list for a new key.
        HashMap<Integer, List<JsonBusRealTimeData>> map = new HashMap<>();
        List<JsonBusRealTimeData> temp1 = new ArrayList<>();
        List<JsonBusRealTimeData> temp2 = new ArrayList<>();
        for (JsonBusRealTimeData bean : temp
                ) {
            if (map.get(bean.getStationNo()) != null) {
                map.get(bean.getStationNo()).add(bean);
            } else {
                temp1 = new ArrayList<>();
                temp1.add(bean);
                map.put(bean.getStationNo(), temp1);
            }
        }
        int count = 0;
        for (Integer key : map.keySet()
                ) {
            count = map.get(key).size();
            JsonBusRealTimeData[] rule = new JsonBusRealTimeData[count];
            for (int i = 0; i < map.get(key).size(); i++) {
                rule[i] = map.get(key).get(i);
            }
            //排序
            for (int x = 0; x < count; x++) {
                // Bubble sort that swaps when the left distance is smaller, leaving each group in
                // descending distance.
                for (int y = 0; y < count - 1 - x; y++) {
                    if (rule[y].getDistance() < rule[y + 1].getDistance()) {
                        JsonBusRealTimeData temp3 = rule[y];
                        rule[y] = rule[y + 1];
                        rule[y + 1] = temp3;
                    }
                }
            }
            map.put(key, Arrays.asList(rule));
        }
        List<Integer> list = new ArrayList<>();
        for (Integer key : map.keySet()
                ) {
            list.add(key);
        }
        // Orders station numbers from high to low, so buses nearest the target station come first.
        Collections.sort(list, new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                if (lhs > rhs) {
                    return -1;
                } else if (lhs == rhs) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        for (Integer i : list) {
            for (JsonBusRealTimeData busbean : map.get(i)) {
                temp2.add(busbean);
            }
        }
        // subList returns a view backed by temp2, which no other code holds.
        return temp2.size() > 3 ? temp2.subList(0, 3) : temp2;
    }

    /**
     * The adapter gets both directions' stations, then setListView loads the current one; the
     * swipe menu creator adds no items, so swipes only trigger onSwipeStart and onSwipeEnd.
     */
    private void initListView() {
        adapter = new LineStationListAdapter(this);
        adapter.setTwoDatas(stationBeanList0, stationBeanList1);
        adapter.setListener(this);
        listview.setAdapter(adapter);
        setListView(direction);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
            }
        };

        // set creator
        listview.setMenuCreator(creator);
        // 监听菜单项点击
        listview.setOnMenuItemClickListener(this);
        // 监听滑动开始结束
        listview.setOnSwipeListener(this);
    }

    /**
     * 根据方向组装标题头
     *
     * @param direction
     */
    void setHead(int direction) {
        // Station names are trimmed before display; other direction values change nothing.
        switch (direction) {
            case 0:
                txtQishizhan.setText("起始站：" + lineDetail0.getStartStationName().trim());
                txtZhongdianzhan.setText("终点站：" + lineDetail0.getEndStationName().trim());
                txtShouche.setText(lineDetail0.getStartTime());
                txtMoche.setText(lineDetail0.getEndTime());
                break;
            case 1:
                txtQishizhan.setText("起始站：" + lineDetail1.getStartStationName().trim());
                txtZhongdianzhan.setText("终点站：" + lineDetail1.getEndStationName().trim());
                txtShouche.setText(lineDetail1.getStartTime());
                txtMoche.setText(lineDetail1.getEndTime());
                break;
        }
    }

    /**
     * 切换列表数据
     *
     * @param index
     */
    void setListView(int index) {
        // Loads the direction into the adapter and clears the selection. A station whose name
        // equals the trimmed intent name wins and its number becomes nearestStationNo; otherwise
        // the row whose number equals the server's nearest station is selected. The chosen row is
        // scrolled to about half the list height minus 100 px from the top, and the method returns
        // after the first match.
        selectedIndex = -1;
        this.index = index;
        switch (index) {
            case 0:
                nearestStationNo = lineDetail0.getNearestStationNo();
                adapter.setDatas(lineDetail0, stationBeanList0, nearestStationNo, fc);
                if (!TextUtils.isEmpty(stationName)) {
                    stationName = stationName.trim();
                    for (int i = 0; i < stationBeanList0.size(); i++) {
                        if (stationName.equals(stationBeanList0.get(i).getName())) {
                            nearestStationNo = stationBeanList0.get(i).getNo();
                            adapter.setSelected(i, true);
                            listview.smoothScrollToPositionFromTop(i, (listview.getHeight() / 2) - 100, 0);
                            return;
                        }
                    }
                }
                for (int i = 0; i < stationBeanList0.size(); i++) {
                    if (nearestStationNo == stationBeanList0.get(i).getNo()) {
                        adapter.setSelected(i, true);
                        listview.smoothScrollToPositionFromTop(i, (listview.getHeight() / 2) - 100, 0);
                        return;
                    }
                }
                break;
            case 1:
                nearestStationNo = lineDetail1.getNearestStationNo();
                adapter.setDatas(lineDetail1, stationBeanList1, nearestStationNo, fc);
                if (!TextUtils.isEmpty(stationName)) {
                    stationName = stationName.trim();
                    for (int i = 0; i < stationBeanList1.size(); i++) {
                        if (stationName.equals(stationBeanList1.get(i).getName())) {
                            nearestStationNo = stationBeanList1.get(i).getNo();
                            adapter.setSelected(i, true);
                            listview.smoothScrollToPositionFromTop(i, (listview.getHeight() / 2) - 100, 0);
                            return;
                        }
                    }
                }
                for (int i = 0; i < stationBeanList1.size(); i++) {
                    if (nearestStationNo == stationBeanList1.get(i).getNo()) {
                        adapter.setSelected(i, true);
                        listview.smoothScrollToPositionFromTop(i, (listview.getHeight() / 2) - 100, 0);
                        return;
                    }
                }
                break;
        }
    }

    /**
     * 切换列表地图视图
     */
    void imgTwo() {
        //放在前面，取当前值
        isMap = !isMap;
        // In map mode the list container, second top bar and divider hide and chousileLlyt shows;
        // the label names the mode a tap switches to.
        listviewRl.setVisibility(isMap ? View.GONE : View.VISIBLE);
        rlytTop2.setVisibility(isMap ? View.GONE : View.VISIBLE);
        viewLine.setVisibility(isMap ? View.GONE : View.VISIBLE);
        chousileLlyt.setVisibility(isMap ? View.VISIBLE : View.GONE);
        txtTwo.setText(isMap ? "模拟" : "地图");
        // Every known theme uses the same pair of icons; other values leave the icon unchanged.
        switch (prefs.currentTheme().get()) {
            case "r":
                imgTwo.setImageResource(isMap ? R.mipmap.monitu : R.mipmap.ditu);
                break;
            case "b":
                imgTwo.setImageResource(isMap ? R.mipmap.monitu : R.mipmap.ditu);
                break;
            case "d":
                imgTwo.setImageResource(isMap ? R.mipmap.monitu : R.mipmap.ditu);
                break;
            default:
                break;
        }
    }

    /**
     * The button shows the icon of the mode a tap switches to.
     */
    void typeBtn() {
        isNormal = !isNormal;
        if (isNormal) {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_satellite);
            amap.setMapType(AMap.MAP_TYPE_NORMAL);
        } else {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_normal);
            amap.setMapType(AMap.MAP_TYPE_SATELLITE);
        }
    }

    /**
     * Adding builds a record with the stripped lineName, the route id, the current time, type 22
     * and user "nouserid". Removing deletes by the id of model only when the new state differs
     * from collectState, the state from the last database lookup; for example, a line loaded as
     * collected is deleted on the first tap.
     */
    void collectBtn() {
        isCollect = !isCollect;
        setCollectBtn(isCollect);
        if (isCollect) {
            CollectLineModel data = new CollectLineModel();
            data.lineName = lineName;
            data.routeId = routeId;
            model = new DBCollectModel(null, endTime, System.currentTimeMillis(), data, 22);
            model.setUser_id("nouserid");
            collectDao.addCollect(model);

            ToastUtil.showShort("已收藏");
        } else {
            ToastUtil.showShort("已取消");
            if (collectState != isCollect) {
                //要取消
                collectDao.deleteById(model.getId());
            }
        }
    }

    /**
     * Unknown theme values leave the collect icon unchanged.
     */
    public void setCollectBtn(boolean isCollect) {
        if (isCollect) {
            switch (prefs.currentTheme().get()) {
                case "r":
                    collectImg.setImageResource(R.mipmap.sk_collect_sel);
                    break;
                case "b":
                    collectImg.setImageResource(R.mipmap.sk_collect_sel);
                    break;
                case "d":
                    collectImg.setImageResource(R.mipmap.sk_collect_sel);
                    break;
                default:
                    break;
            }
        } else {
            switch (prefs.currentTheme().get()) {
                case "r":
                    collectImg.setImageResource(R.mipmap.sk_collect);
                    break;
                case "b":
                    collectImg.setImageResource(R.mipmap.sk_collect);
                    break;
                case "d":
                    collectImg.setImageResource(R.mipmap.sk_collect);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * amap.clear() also removes the bus markers; busMarkers still holds them, and the next
     * real-time result removes and redraws them.
     */
    void drawMap(int direction) {
        amap.clear();
        drawPath(direction);
        drawStation(direction);
    }

    /**
     * 绘制公交路径
     *
     * @param direction
     */
    void drawPath(int direction) {
        // Track points with a zero latitude or longitude are skipped and the rest are used without
        // coordinate conversion; nothing is drawn when no point remains.
        List<LatLng> latLngs = new ArrayList<LatLng>();
        List<JsonRouteDetailData.TracksBean> paths = direction == 0 ? trackBeanList0 : trackBeanList1;
        for (JsonRouteDetailData.TracksBean path : paths) {
            if (path.getLat() != 0 && path.getLon() != 0) {
                latLngs.add(new LatLng(path.getLat(), path.getLon()));
            }
        }
        if (!latLngs.isEmpty()) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.setPoints(latLngs);
            polylineOptions.color(getResources().getColor(R.color.line_green_alpha));
            polylineOptions.width(10);
            drawPathUi(polylineOptions);
        }
    }

    /**
     * Polylines are not kept, since drawMap clears the whole map before redrawing.
     */
    void drawPathUi(PolylineOptions option) {
        amap.addPolyline(option);
    }

    /**
     * 绘制站点
     *
     * @param direction
     */
    void drawStation(int direction) {
        // Each station with non-zero coordinates is converted from the BAIDU coordinate type
        // before a marker is placed. The row at adapter.nearestPosition - 1 gets the highlighted
        // icon. The marker label is the index of the first equal element plus one, which is i + 1
        // unless an equal entry comes earlier.
        List<JsonRouteDetailData.StationsBean> stationBeans = direction == 0 ? stationBeanList0 : stationBeanList1;
        //保存marks
        stationMarkers.clear();
        // stationMarkers is cleared just before this loop, so it holds only the current
        // direction's markers.
        for (int i = 0, length = stationBeans.size(); i < length; i++) {
            if (stationBeans.get(i).getLat() != 0 && stationBeans.get(i).getLon() != 0) {
                //百度地图转高德地图
                LatLng latLng = new LatLng(stationBeans.get(i).getLat(), stationBeans.get(i).getLon());
                // Each station gets its own converter.
                CoordinateConverter converter = new CoordinateConverter(this);
                converter.from(CoordinateConverter.CoordType.BAIDU);
                converter.coord(latLng);
                LatLng desLatLng = converter.convert();
                MarkerOptions options = new MarkerOptions();
                if (i != adapter.nearestPosition - 1) {
                    options.position(desLatLng);
                    options.icon(BitmapDescriptorFactory.fromView(MapStationView_.build(this).bind(stationBeans.indexOf(stationBeans.get(i)) + 1, false)));
                    options.perspective(true);
                    options.title(stationBeans.get(i).getName());
                    options.anchor(0.2f, 0.2f);
                } else {
                    options.position(desLatLng);
                    options.icon(BitmapDescriptorFactory.fromView(MapStationView_.build(this).bind(stationBeans.indexOf(stationBeans.get(i)) + 1, true)));
                    options.perspective(true);
                    options.title(stationBeans.get(i).getName());
                    options.anchor(0.2f, 0.2f);
                }
                drawStationUi(options);
            }
        }
    }

    /**
     * Keeps the marker so onMarkerClick and getInfoWindow can tell station markers apart and find
     * their index.
     */
    void drawStationUi(MarkerOptions option) {
        Marker marker = amap.addMarker(option);
        stationMarkers.add(marker);
    }

    /**
     * Clears the highlight on a row as soon as the user starts swiping it.
     */
    @Override
    public void onSwipeStart(int position) {
        adapter.setSelected(position, false);
    }



    @Override
    public void popupItemOnClick(int resId) {
        // The popup closes before the action runs; the first item toggles collect and the second
        // opens the share dialog.
        mMenuPopup.dismiss();
        switch (resId) {
            case R.id.linearLayout1:
                collectBtn();
                break;
            case R.id.linearLayout2:
                showShareDialog();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStop() {
        // Only handler callbacks are dropped; the polling timers keep running until onDestroy.
        super.onStop();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * mapView.onCreate receives the saved state before getMap is called, as MapView requires. The
     * built-in zoom and scale controls are turned off because the buttons and slider here replace
     * them; the slider's max is the integer part of the maximum zoom.
     */
    void initMap(Bundle bundle) {
        mapView.onCreate(bundle);
        amap = mapView.getMap();
        amap.getUiSettings().setZoomControlsEnabled(false);
        amap.getUiSettings().setScaleControlsEnabled(false);
        if (amap != null) {
            minZoomLevel = amap.getMinZoomLevel();
            maxZoomLevel = amap.getMaxZoomLevel();
            mZoomLevel = amap.getCameraPosition().zoom;
            amap.setOnMapLoadedListener(this);
            amap.setOnMapClickListener(this);
            amap.setOnCameraChangeListener(this);
            amap.setOnMarkerClickListener(this);
            amap.setInfoWindowAdapter(this);
            verticalSeekbar.setMax((int) maxZoomLevel);
            verticalSeekbar.setProgress((int) mZoomLevel);
            verticalSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
        }
    }

    /**
     * A stored latitude equal to Double.MIN_VALUE is treated as no position, and the toast asks
     * the user to allow location access.
     */
    void locationBtn() {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        if (Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            return;
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.showMyLocation(true);
        amap.setMyLocationStyle(myLocationStyle);
        amap.setMyLocationEnabled(true);
    }

    /**
     * The same flag is applied again in onMapLoaded, so traffic stays as chosen after a redraw.
     */
    void trafficBtn() {
        isTrafficEnabled = !isTrafficEnabled;
        if (isTrafficEnabled) {
            trafficBtn.setImageResource(R.mipmap.ico_map_traffic_select);
            ToastUtil.showShort("开启实时路况");
        } else {
            trafficBtn.setImageResource(R.mipmap.ico_map_traffic);
            ToastUtil.showShort("关闭实时路况");
        }
        amap.setTrafficEnabled(isTrafficEnabled);
    }

    void zoomInBtn() {
        // Zoom-in is refused only once the current zoom has reached the maximum.
        if (amap.getCameraPosition().zoom >= maxZoomLevel) {
            ToastUtil.showShort("已放大至最高级别");
        } else {
            amap.animateCamera(CameraUpdateFactory.zoomIn());
        }
    }

    void zoomOutBtn() {
        // Zoom-out is refused only once the current zoom has reached the minimum.
        if (amap.getCameraPosition().zoom <= minZoomLevel) {
            ToastUtil.showShort("已缩小至最低级别");
        } else {
            amap.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }

    /**
     * 地图加载完成
     */
    @Override
    public void onMapLoaded() {
        // Also called from initViewByData. Bounds come from the current direction's unconverted
        // station coordinates, skipping zero values; the status limit is set to them and cleared
        // again at the end. isMapLoaded is set before drawMap so bus results are accepted from
        // then on.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<JsonRouteDetailData.StationsBean> points = direction == 0 ? stationBeanList0 : stationBeanList1;
        if (points == null || points.size() == 0) {
            return;
        }
        for (JsonRouteDetailData.StationsBean point : points) {
            if (point.getLat() != 0 && point.getLon() != 0) {
                builder.include(new LatLng(point.getLat(), point.getLon()));
            }
        }
        LatLngBounds bounds = builder.build();
        amap.setMapStatusLimits(bounds);
        isMapLoaded = true;
        drawMap(direction);
        amap.setTrafficEnabled(isTrafficEnabled);
        amap.setMapStatusLimits(null);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any map tap turns off the my-location layer that locationBtn enables and closes the open
        // station info window.
        amap.setMyLocationEnabled(false);
        if (popMark != null) {
            popMark.hideInfoWindow();
            popMark = null;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The camera zoom is read back from amap, not from the passed position.
        mZoomLevel = amap.getCameraPosition().zoom;
        // setProgress also calls onProgressChanged with fromUser false, and that handler leaves
        // the camera as it is. The 3 and 19 thresholds here are fixed values, not
        // minZoomLevel or maxZoomLevel.
        verticalSeekbar.setProgress((int) mZoomLevel);
        // At zoom 3 or below the slider is forced to 0.
        if (mZoomLevel <= 3) {
            verticalSeekbar.setProgress(0);
            ToastUtil.showShort("已缩小至最低级别");
        } else if (mZoomLevel >= 19) {
            ToastUtil.showShort("已放大至最高级别");
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only station markers open an info window and pan the camera; returning true marks every
        // marker click as handled, bus markers included.
        if (stationMarkers.contains(marker)) {
            popMark = marker;
            popMark.showInfoWindow();
            amap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        }
        return true;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The detail text is found by the marker's index in stationMarkers.
        View view = InfoWindowView_.build(this).bind(marker.getTitle(), detailMap.get(stationMarkers.indexOf(marker)), "");
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves the whole window to getInfoWindow.
        return null;
    }

    /**
     * 站台列表按钮点击
     */
    @Override
    public void onClick() {
        // Each toggle also updates the station button of every registered title view.
        isDetailVisible = !isDetailVisible;
        if (isDetailVisible) {
            listview.setVisibility(View.VISIBLE);
        } else {
            listview.setVisibility(View.GONE);
        }
        for (LineTitleView titleView : titleViews) {
            titleView.setStationBtn(isDetailVisible);
        }
    }

    //选中站点并刷新卡片
    void listview(int position) {
        // position indexes the current direction's station list. The card is rebuilt at once from
        // the last real-time data, without waiting for the next 5 s tick.
        selectedIndex = -1;
        if (direction == 0) {
            nearestStationNo = stationBeanList0.get(position).getNo();
        } else {
            nearestStationNo = stationBeanList1.get(position).getNo();
        }
        adapter.setSelected(position, true);
        initCardData();
    }

    @Override
    public void onSwipeEnd(int position) {
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // false lets the list handle the swipe menu tap in its default way.
        return false;
    }

    /**
     * Results that arrive before the map is loaded are dropped; each later result replaces all bus
     * markers.
     */
    void showBusPositionOnMap(List<JsonBusRealTimeData> beanList) {
        if (isMapLoaded) {
            for (Marker marker : busMarkers) {
                if (marker != null) {
                    marker.remove();
                }
            }
            busMarkers.clear();
            drawBus(beanList);
        }
    }

    /**
     * Every bus is converted from BAIDU coordinates, with no check for zero values. Congestion "1"
     * and "2" share an icon, "3" has its own, and empty or other values use the "no" icon.
     */
    void drawBus(List<JsonBusRealTimeData> beans) {
        for (JsonBusRealTimeData data : beans) {
            MarkerOptions options = new MarkerOptions();
            //百度地图转高德地图
            CoordinateConverter converter = new CoordinateConverter(this);
            converter.from(CoordinateConverter.CoordType.BAIDU);
            converter.coord(new LatLng(data.getLat(), data.getLon()));
            LatLng desLatLng = converter.convert();
            options.position(desLatLng);
            int res = 0;
            if (!TextUtils.isEmpty(data.getCongestion())) {
                switch (data.getCongestion()) {
                    case "1":
                        res = R.mipmap.lvche;
                        break;
                    case "2":
                        res = R.mipmap.lvche;
                        break;
                    case "3":
                        res = R.mipmap.huangche;
                        break;
                    default:
                        res = R.mipmap.no;
                        break;


                }
            } else {
                res = R.mipmap.no;
            }
            options.icon(BitmapDescriptorFactory.fromView(MapCarView_.build(this).bind(res)));
            options.perspective(true);
            options.anchor(0.5f, 0.5f);
            drawBusUi(options);
        }
    }

    /**
     * Stored so the next update can remove it.
     */
    void drawBusUi(MarkerOptions option) {
        Marker marker = amap.addMarker(option);
        busMarkers.add(marker);
    }

    /**
     * seekbar监听器
     */
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {

        /**
         * Slider progress is used directly as the zoom level; 3 and 19 are the same fixed
         * thresholds as in onCameraChangeFinish.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only changes made by the user animate the camera.
            if (!fromUser) {
                return;
            }
            amap.animateCamera(CameraUpdateFactory.zoomTo(progress));
            if (progress <= 3) {
                ToastUtil.showShort("已缩小至最低级别");
            } else if (progress >= 19) {
                ToastUtil.showShort("已放大至最高级别");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }


    /**
     * 开始获取车辆位置
     */
    void getBusPosition() {
        // The old timer is cancelled before a new one is made, so only one bus poll runs at a
        // time. The daemon timer runs a new BusTimeTask at once and then every 5000 ms.
        if (liveBusTimer != null) {
            liveBusTimer.purge();
            liveBusTimer.cancel();
            liveBusTimer = null;
        }
        liveBusTimer = new Timer(true);
        liveBusTimer.schedule(new BusTimeTask(), 0, 5000L);
    }

    /**
     * 开始获取班车时间
     */
    void getLineEtaPosition() {
        // Same pattern as getBusPosition, with the first ETA request at once and then every 60000
        // ms.
        if (liveLineEtaTimer != null) {
            liveLineEtaTimer.purge();
            liveLineEtaTimer.cancel();
            liveLineEtaTimer = null;
        }
        liveLineEtaTimer = new Timer(true);
        liveLineEtaTimer.schedule(new LineEtaTask(), 0, 60000L);
    }

    /**
     * A new instance is made for each new Timer, because a TimerTask can be scheduled only once.
     */
    class BusTimeTask extends TimerTask {

        @Override
        public void run() {
            getBusRealTime();
        }
    }


    /**
     * Same rule as BusTimeTask: one instance per schedule.
     */
    class LineEtaTask extends TimerTask {

        @Override
        public void run() {
            getLineEta();
        }
    }


    @Override
    protected void onResume() {
        // MapView needs the activity's resume and pause forwarded to it.
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled so no more requests start; the my-location layer and overlays
        // are removed before the MapView is destroyed.
        super.onDestroy();
        destroyProgressDialog();
        if (liveBusTimer != null) {
            liveBusTimer.purge();
            liveBusTimer.cancel();
            liveBusTimer = null;
        }
        if (liveLineEtaTimer != null) {
            liveLineEtaTimer.purge();
            liveLineEtaTimer.cancel();
            liveLineEtaTimer = null;
        }
        if (amap != null) {
            amap.setMyLocationEnabled(false);
            amap.clear();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * The up icon is the selected variant and the down icon the normal one, matching the state set
     * by imgOne.
     */
    void setImg(int collect, int share, int two, int up, int down) {
        collectImg.setImageResource(collect);
        shareImg.setImageResource(share);
        imgTwo.setImageResource(two);
        upImg.setImageResource(up);
        downImg.setImageResource(down);
    }

    @Override
    public void onRightClickForLine(final View view) {
        // Reads the collect state again with the same rules as initViewByData, updates the icon
        // and snapshot, then opens a new popup with that state.
        super.onRightClickForLine(view);
        model = collectDao.queryByLineName(lineName);
        if (model == null) {
            isCollect = false;
        } else {
            if (model.getLineDatas() != null && model.getCollectType() == 22) {
                isCollect = true;
            }
        }
        setCollectBtn(isCollect);
        collectState = isCollect;
        mMenuPopup = new MenuPopup(this, this, isCollect);
        mMenuPopup.showPopupWindow(view);
    }

    /**
     * Reuses the tixing_dialog layout with its two buttons relabelled: the first shares "url" and
     * the second takes a screenshot and shares "pic". Touches outside do not close it, so one of
     * the three buttons must be used.
     */
    private void showShareDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.tixing_dialog, null);  //获取自定义布局
        final AlertDialog builder = new AlertDialog.Builder(this).setView(layout).create();
        builder.setCanceledOnTouchOutside(false);
        TextView title = (TextView) layout.findViewById(R.id.title_tv);
        title.setText("分享");
        Button btn_shangcai = (Button) layout.findViewById(R.id.btn_shangche);
        btn_shangcai.setText("App下载地址");
        Button btn_xiahcai = (Button) layout.findViewById(R.id.btn_xiache);
        btn_xiahcai.setText("当前页面");
        TextView cancles = (TextView) layout.findViewById(R.id.txt_cancle);
        btn_shangcai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare("url");
                builder.dismiss();
            }
        });
        btn_xiahcai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the station list is visible, the map image is hidden before capture; both
                // branches then capture and share.
                if (isDetailVisible) {
                    map.setVisibility(View.GONE);
                    takeScreenshot();
                    showShare("pic");
                } else {
                    takeScreenshot();
                    showShare("pic");
                }
                builder.dismiss();
            }
        });

        cancles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    //图片存到本地
    private void getScreen() {
        // Writes the drawing cache of the root view as a PNG to the same path that takeScreenshot
        // and showShare use.
        View v = findViewById(R.id.layoutroot);
        Bitmap bm = v.getDrawingCache();
        String path = Environment.getExternalStorageDirectory() + "/线路详情.png";
        FileOutputStream fos;
        File file = null;
        try {
            file = new File(path);
            file.createNewFile();
            fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void takeScreenshot() {
        // 获取屏幕
        View dView = findViewById(R.id.layoutroot);
        // The root view must already have a size; a zero width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(dView.getWidth(), dView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        dView.draw(canvas);
        // The file name is fixed, so each capture overwrites the last one. A failed write deletes
        // the file.
        String path = Environment.getExternalStorageDirectory() + "/线路详情.png";
        FileOutputStream fos;
        File file = null;
        try {
            file = new File(path);
            file.createNewFile();
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            ToastUtil.showShort("截图失败");
        }
        // The map image is hidden after every capture, whether or not the write succeeded.
        hide();

    }

    void hide() {
        map.setVisibility(View.GONE);
    }

    /**
     * Shares the file at the fixed path that takeScreenshot writes.
     */
    private void showShare(String type) {
        ShareUtil.share(this, type, Environment.getExternalStorageDirectory() + "/线路详情.png");
    }

    @Override
    public void onFindDataCallBack(int infoKey, Object result) {
        // The progress dialog is stopped for every key, including the periodic 38 and 48 results.
        stopProgressDialog();
        String json = "";
        switch (infoKey) {
            case 37://线路详情
                JsonRouteDetailResult lineDetailResult = (JsonRouteDetailResult) result;
                JsonRouteDetailData routeDetailData = lineDetailResult.responseBody.data.data0;
                JsonRouteDetailData routeDetailData1 = lineDetailResult.responseBody.data.data1;
                // Server wake-up distances replace the defaults only when positive, so zero or a
                // negative value keeps 100.
                if (lineDetailResult.responseBody.data.downDisBeforeWakeup > 0) {
                    downDisBeforeWakeup = lineDetailResult.responseBody.data.downDisBeforeWakeup;
                }
                if (lineDetailResult.responseBody.data.upDisBeforeWakeup > 0) {
                    upDisBeforeWakeup = lineDetailResult.responseBody.data.upDisBeforeWakeup;
                }

                //上行基础数据
                stationBeanList0 = routeDetailData.getStations();
                // data0 fills the direction-0 lists and lineDetail0, and data1 fills the
                // direction-1 ones; only the listed fields are copied into each RouteDetailData.
                trackBeanList0 = routeDetailData.getTracks();
                lineDetail0 = new RouteDetailData();
                lineDetail0.setId(routeDetailData.getId());
                lineDetail0.setName(routeDetailData.getName());
                lineDetail0.setDistance(routeDetailData.getDistance());
                lineDetail0.setDirection(routeDetailData.getDirection());
                lineDetail0.setStartStationName(routeDetailData.getStartStationName());
                lineDetail0.setStartTime(routeDetailData.getStartTime());
                lineDetail0.setEndStationName(routeDetailData.getEndStationName());
                lineDetail0.setEndTime(routeDetailData.getEndTime());
                lineDetail0.setPreviousBus(routeDetailData.getPreviousBus());
                lineDetail0.setNearestStationId(routeDetailData.getNearestStationId());
                lineDetail0.setNearestStationNo(routeDetailData.getNearestStationNo());
                lineDetail0.setNearestStationName(routeDetailData.getNearestStationName());
                lineDetail0.setLoopLine(routeDetailData.getLoopLine());
                //下行基础数据
                stationBeanList1 = routeDetailData1.getStations();
                trackBeanList1 = routeDetailData1.getTracks();
                lineDetail1 = new RouteDetailData();
                lineDetail1.setId(routeDetailData1.getId());
                lineDetail1.setName(routeDetailData1.getName());
                lineDetail1.setDistance(routeDetailData1.getDistance());
                lineDetail1.setDirection(routeDetailData1.getDirection());
                lineDetail1.setStartStationName(routeDetailData1.getStartStationName());
                lineDetail1.setStartTime(routeDetailData1.getStartTime());
                lineDetail1.setEndStationName(routeDetailData1.getEndStationName());
                lineDetail1.setEndTime(routeDetailData1.getEndTime());
                lineDetail1.setPreviousBus(routeDetailData1.getPreviousBus());
                lineDetail1.setNearestStationId(routeDetailData1.getNearestStationId());
                lineDetail1.setNearestStationNo(routeDetailData1.getNearestStationNo());
                lineDetail1.setNearestStationName(routeDetailData1.getNearestStationName());
                lineDetail1.setLoopLine(routeDetailData1.getLoopLine());
                // Every view set-up, and both timers, start from here, so all later callbacks can
                // assume the route data exists.
                initViewByData();
                break;

            case 48:
                JsonLineEtaResult lineEtaResult = (JsonLineEtaResult) result;
                // The adapter exists here because this timer only starts after initListView.
                lineEtaList = lineEtaResult.responseBody.data.data;
                adapter.setLineEta(lineEtaList);
                break;

            case 38:
                JsonBusRealTimeResult busRealTimeResult = (JsonBusRealTimeResult) result;
                busBeanList = busRealTimeResult.responseBody.data.data; //实时位置返回的基础数据
                busPlanList = busRealTimeResult.responseBody.data.plan;
                // Both branches run the same steps; the null branch swaps in an empty list first,
                // so alarms, markers and the card still update and clear.
                if (busBeanList != null) {
                    setAlarmNotification(busBeanList);  //设置提醒
                    showBusPositionOnMap(busBeanList);  //在地图上显示车辆位置
                    initCardData();  //组装卡片数据
                    // The adapter's flag is true only when the response also has a non-empty plan
                    // list.
                    if (busPlanList != null && busPlanList.size() > 0) {
                        adapter.setBusMoni(busBeanList, true);
                    } else {
                        adapter.setBusMoni(busBeanList, false);
                    }
                } else {
                    busBeanList = new ArrayList<>();
                    setAlarmNotification(busBeanList);  //设置提醒
                    showBusPositionOnMap(busBeanList);  //在地图上显示车辆位置
                    initCardData();  //组装卡片数据
                    if (busPlanList != null && busPlanList.size() > 0) {
                        adapter.setBusMoni(busBeanList, true);
                    } else {
                        adapter.setBusMoni(busBeanList, false);
                    }
                }
                break;

            // Key 15 results are only logged.
            case 15:
                json = (String) result;
                Logger.d("json = " + json);
                break;

            default:
                break;
        }
    }

    /**
     * Checks every station of the current direction. Alarm 1 fires when a bus has the station
     * number just before this one and a positive distance: station 7 with a bus at 6 and distance
     * 120 fires. Alarm 2 fires when the stored user position is within downDisBeforeWakeup metres
     * of the station's unconverted coordinates. Each firing sets the station's alarm to 0, so it
     * fires once, and reuses notification id 1, so a new one replaces the last.
     */
    private void setAlarmNotification(List<JsonBusRealTimeData> busBeanList) {
        List<JsonRouteDetailData.StationsBean> stationBeanList = direction == 1 ? stationBeanList1 : stationBeanList0;
        int alarm;
        JsonBusRealTimeData data;
        // Station alarms live on the shared station beans, so values set elsewhere are seen on the
        // next 5 s tick.
        for (int i = 0; i < stationBeanList.size(); i++) {
            alarm = stationBeanList.get(i).getAlarm();
            if (alarm == 1) {   //站点提醒
                for (int j = 0; j < busBeanList.size(); j++) {
                    data = busBeanList.get(j);
                    if (data.getStationNo() == stationBeanList.get(i).getNo() - 1 && data.getDistance() > 0) {
                        // Use NotificationManager to show the notification
                        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
                        builder.setContentText("车辆即将到达" + stationBeanList.get(i).getName() + "站");
                        builder.setTicker(getResources().getString(R.string.app_name));
                        builder.setAutoCancel(true);
                        Notification notification = builder.build();
                        notification.defaults = Notification.DEFAULT_ALL;
                        notification.icon = R.mipmap.logo;
                        nm.notify(1, notification);
                        stationBeanList.get(i).setAlarm(0);
                        //震动
                        Vibrator vibrator = (Vibrator) LineDetailActivity.this.getSystemService(VIBRATOR_SERVICE);
                        // Pattern: no delay, then 2 s on and 1 s off three times; -1 means it does
                        // not repeat.
                        long[] pattern = {0, 2000, 1000, 2000, 1000, 2000};
                        vibrator.vibrate(pattern, -1);
                    }
                }
            } else if (alarm == 2) {   //地图提醒
                Double stationLat = stationBeanList.get(i).getLat();
                Double stationLon = stationBeanList.get(i).getLon();
                LatLng stP = new LatLng(stationLat, stationLon);
                float stDis = AMapUtils.calculateLineDistance(new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get())), stP);
                if (stDis < downDisBeforeWakeup) {
                    // Use NotificationManager to show the notification
                    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                    builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
                    builder.setContentText("您即将到达" + stationBeanList.get(i).getName() + "站，请注意下车。");
                    builder.setTicker(getResources().getString(R.string.app_name));
                    builder.setAutoCancel(true);
                    Notification notification = builder.build();
                    notification.defaults = Notification.DEFAULT_ALL;
                    notification.icon = R.mipmap.logo;
                    nm.notify(1, notification);
                    stationBeanList.get(i).setAlarm(0);
                    //震动
                    Vibrator vibrator = (Vibrator) LineDetailActivity.this.getSystemService(VIBRATOR_SERVICE);
                    // Same one-shot vibration as for alarm 1.
                    long[] pattern = {0, 2000, 1000, 2000, 1000, 2000};
                    vibrator.vibrate(pattern, -1);
                }
            }
        }
    }

    @Override
    public void onFailedCallBack(int infoKey, Object msg) {
        // Failures of key 38 stay silent, so a lost 5 s poll never shows a toast; for other keys a
        // String message is shown, and any other type fails the cast and shows a generic message.
        stopProgressDialog();
        if (infoKey != 38) {
            try {
                ToastUtil.showShort((String) msg);
                Logger.d("失败了。得瑟啊？");
            } catch (Exception e) {
                ToastUtil.showShort("数据获取失败！");
            }
        }
    }

    /**
     * 切换上下行
     */
    public void imgOne() {
        // Loop lines, marked by getLoopLine "1" on direction 0, never switch. Otherwise the
        // direction flips and the header, list and map are rebuilt, then both timers restart so
        // the next requests use the new direction at once.
        if (lineDetail0 != null && "1".equals(lineDetail0.getLoopLine())) {
            return;
        }
        if (direction == 0) {
            direction = 1;
        } else if (direction == 1) {
            direction = 0;
        }
        setHead(direction);
        setListView(direction);
        drawMap(direction);
        // Themes pick the up icon and text colour; unknown values leave them unchanged, while the
        // down icon and colour are always reset.
        switch (prefs.currentTheme().get()) {
            case "r":
                upStr.setTextColor(getResources().getColor(R.color.sk_line_detail_tc_red));
                upImg.setImageResource(R.mipmap.upline_sel_red);
                break;
            case "b":
                upStr.setTextColor(getResources().getColor(R.color.sk_line_detail_tc_db));
                upImg.setImageResource(R.mipmap.upline_db);
                break;
            case "d":
                upStr.setTextColor(getResources().getColor(R.color.sk_line_detail_tc));
                upImg.setImageResource(R.mipmap.upline_sel);
                break;
            default:
                break;
        }
        downImg.setImageResource(R.mipmap.downline_nor);
        downStr.setTextColor(getResources().getColor(R.color.white));
        getBusPosition();
        getLineEtaPosition();
    }

    @Override
    public void onAlarm() {
    }

}
