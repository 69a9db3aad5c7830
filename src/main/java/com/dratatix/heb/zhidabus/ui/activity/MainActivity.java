/*
 * Hosts the app's main screen: a bottom tab bar swaps fragments into a body container, and a map
 * view underneath follows a location client that saves each fix to preferences. Startup runs from
 * a permission check to okPermission, which only builds the map, the searches and the home tab
 * when a GPS or network location provider is on, and then fires version-check and access-stat
 * requests through the finder controller. Replies from those requests come back in
 * onFindDataCallBack, keyed by request id. Route planning fires bus, drive and walk searches at
 * once. Each route callback stores its paths in the shared DataMemoryInstance and sets a ready
 * flag, and showTransferPlan acts only when all three flags are set. Cached fragments, prefs and
 * the current instance sit in static fields, so they outlive any one activity instance.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.ActivityController;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.db.dao.HistoryDao;
import com.dratatix.heb.zhidabus.db.dao.LineDao;
import com.dratatix.heb.zhidabus.db.dao.LineHistoryDao;
import com.dratatix.heb.zhidabus.db.dao.NewsDao;
import com.dratatix.heb.zhidabus.db.dao.PBusHistoryDao;
import com.dratatix.heb.zhidabus.db.dao.impl.HistoryDaoImpl_;
import com.dratatix.heb.zhidabus.db.dao.impl.LineDaoImpl_;
import com.dratatix.heb.zhidabus.db.dao.impl.LineHistoryDaoImpl_;
import com.dratatix.heb.zhidabus.db.dao.impl.NewsDaoImpl_;
import com.dratatix.heb.zhidabus.db.dao.impl.PBusHistoryDaoImpl_;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabus.model.db.DBLineHistoryModel;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;
import com.dratatix.heb.zhidabus.model.db.DBPBusHistoryModel;
import com.dratatix.heb.zhidabus.model.db.LineModel;
import com.dratatix.heb.zhidabus.model.json.JsonCheckVersionResult;
import com.dratatix.heb.zhidabus.model.json.TopNewsResult;
import com.dratatix.heb.zhidabus.service.MyTimerTaskService;
import com.dratatix.heb.zhidabus.ui.fragment.BaseFragment;
import com.dratatix.heb.zhidabus.ui.fragment.HomeFragment_;
import com.dratatix.heb.zhidabus.ui.fragment.LeaseFragment_;
import com.dratatix.heb.zhidabus.ui.fragment.MetroFragment;
import com.dratatix.heb.zhidabus.ui.fragment.TransferFragment;
import com.dratatix.heb.zhidabus.ui.fragment.TransferFragment_;
import com.dratatix.heb.zhidabus.ui.view.TopNewsDialog;
import com.dratatix.heb.zhidabus.update.UpdateManager;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.PhoneInfoUtils;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.changeskin.base.BaseSkinActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Every asynchronous reply lands on this activity: route, POI, camera, bus station and bus line
 * searches from the map library, plus the finder controller's success and failure callbacks.
 */
public class MainActivity extends BaseSkinActivity implements RouteSearch.OnRouteSearchListener, PoiSearch.OnPoiSearchListener, AMap.OnCameraChangeListener, FinderCallBack, BusStationSearch.OnBusStationSearchListener, BusLineSearch.OnBusLineSearchListener {

    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
    public static final String RESET_END_NODE = "resetEndNode";
    public static final String VOID_MODE = "voidMode";
    private static final String TAG = "MainActivity";
    /**
     * Same value as the literal request code that testPermission passes, which is the only code
     * onRequestPermissionsResult handles.
     */
    public static final int REQUESTPERMISSION = 1;
    private static final String APP_FOLDER_NAME = "ZhidaBus";
    public static final String UPDATE = "com.dratatix.dl.zhidabus.update";
    /**
     * Tab fragments are cached statically, so each is built once on first use and then reused by
     * replaceFragment. They stay alive across activity instances.
     */
    public static BaseFragment homeFragment;
    public static BaseFragment transferFragment;
    public static BaseFragment lineFragment;
    public static BaseFragment leaseFragment;
    public static BaseFragment metroFragment;
    public static BaseFragment stationFragment;
    /**
     * okPermission adds this instance once the location check passes; nothing in this class
     * removes it.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();
    public static Prefs_ prefs;
    /**
     * The last chosen tab. onResume re-selects home only when this is 0. doClickMetro,
     * doClickLease and doClickScenic all set 2.
     */
    public static int tab = 0;//0首页   1公交    2线路
    public static BaseFragment busFragment;
    /**
     * Copied from prefs in okPermission after the city preference has been overwritten there.
     */
    public static String city = "";
    /**
     * Set in afterViews. The static openGPS builds its dialog and starts the settings screen
     * through this instance, so this must be assigned before openGPS can run.
     */
    public static MainActivity ME = null;
    FrameLayout mainBody;
    LinearLayout tabMenu;

    RelativeLayout titleLayout;

    ImageView home, transfer, lease, station;
    public ImageView righthide, lefthide;
    private List<BusLineResult> busLineList = new ArrayList<BusLineResult>();
    /**
     * One flag per route mode. Each route callback sets its flag, and showTransferPlan proceeds
     * only when all three are true.
     */
    private boolean isTransitReady = false, isDriveReady = false, isWalkReady = false;
    protected Dialog progressDialog;
    /**
     * Time of the last back press that showed the exit hint; onKeyDown compares against it.
     */
    private long exittime = 0;
    FrameLayout mainBodynew;
    RelativeLayout openLayout, stationDetailLayout;
    private List<DBLineModel> dbList = new ArrayList<>();
    private DBLineModel model;
    private boolean isOpen = false;
    FinderController fc;
    LineHistoryDao historyDao;
    PBusHistoryDao historyDaoBus;
    HistoryDao historyStationDao;
    LineDao lineDao;
    NewsDao newsDao;
    ImageView cancel;
    private List<LatLng> latLings = new ArrayList<>();

    /**
     * Both flags decide whether a fix overwrites currentLocation. A fix that arrives while
     * isRequestLoc is true also recentres the map at zoom 18 and clears the flag.
     */
    private boolean isFirstLoc = true;
    private boolean isRequestLoc = false;
    TextView locationName, distance, lines;
    ImageButton trafficBtn, typeBtn;
    VerticalSeekBar verticalSeekbar;
    MapView mapView;
    LinearLayout mapBtnLayout;
    /**
     * Traffic and map-type state toggled by trafficBtn and typeBtn. exceptStation turns traffic
     * off on the map without resetting this flag.
     */
    private boolean isTrafficEnabled = false;//路况是否开启
    private boolean isNormal = true;//地图是否是普通地图
    /**
     * 定位SDK的核心类
     */
    private AMapLocationClient mLocationClient;
    /**
     * Rebuilt on every route request, with this activity as its listener.
     */
    private RouteSearch mRoutePlanSearch;


    public ImageView aroundBtn;
    /**
     * searchStr becomes the history keyword, searchType tags which search is pending, and
     * stationName becomes the title of the station list.
     */
    private String searchStr, searchType, stationName;
    private PoiSearch mPoiSearch;
    private BusStationSearch busStationSearch;
    private LatLng currentLocation;
    private String markerName = "";
    /**
     * Progress counters for marker lookups: size is the number of entries in lineArray and index
     * restarts at 0.
     */
    private int size = 0, index = 0, lineNum = 0;
    private String[] lineArray;
    private Map<String, String> lineDetailMap = new HashMap<String, String>();
    private Map<String, String> lineUidMap = new HashMap<String, String>();
    private List<LineModel> list = new ArrayList<LineModel>();
    /**
     * Cleared in onPause and set in onResume. A location fix moves the camera only while this is
     * true, so background fixes update state without animating.
     */
    private boolean isMainActivity = true;


    private BusLineSearch mBusLineSearch;

    /**
     * Binds every view and wires each tab and map button to its handler. afterViews runs last
     * because it depends on these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // prefs is static, so each new instance replaces the wrapper that other code reaches
        // through MainActivity.prefs.
        prefs = new Prefs_(this);
        fc = FinderController_.getInstance_(this);
        historyDao = LineHistoryDaoImpl_.getInstance_(this);
        historyDaoBus = PBusHistoryDaoImpl_.getInstance_(this);
        historyStationDao = HistoryDaoImpl_.getInstance_(this);
        lineDao = LineDaoImpl_.getInstance_(this);
        newsDao = NewsDaoImpl_.getInstance_(this);
        mainBody = findViewById(R.id.mainBody);
        mainBodynew = findViewById(R.id.mainBodynew);
        tabMenu = findViewById(R.id.tabMenu);
        home = findViewById(R.id.home);
        transfer = findViewById(R.id.transfer);
        lease = findViewById(R.id.lease);
        station = findViewById(R.id.station);
        aroundBtn = findViewById(R.id.aroundBtn);
        openLayout = findViewById(R.id.openLayout);
        stationDetailLayout = findViewById(R.id.stationDetailLayout);
        locationName = findViewById(R.id.locationName);
        distance = findViewById(R.id.distance);
        lines = findViewById(R.id.lines);
        trafficBtn = findViewById(R.id.trafficBtn);
        typeBtn = findViewById(R.id.typeBtn);
        verticalSeekbar = findViewById(R.id.verticalSeekbar);
        mapView = findViewById(R.id.mapView);
        mapBtnLayout = findViewById(R.id.mapBtnLayout);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home();
            }
        });
        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer();
            }
        });
        lease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                line();
            }
        });
        station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                station();
            }
        });
        aroundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aroundBtn();
            }
        });
        trafficBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trafficBtn();
            }
        });
        typeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeBtn();
            }
        });
        // Starts the map lifecycle and the permission flow only after all views are bound.
        afterViews(savedInstanceState);
    }

    /**
     * mapView.onCreate must receive the saved state before initMap calls getMap. ME is set before
     * testPermission because the permission path can reach openGPS, and openGPS uses ME.
     */
    void afterViews(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        initTextSize();
        ActivityController.putActivity(this.getClass().getName(), this);
        ME = this;
        testPermission();

    }

    /**
     * Asks with request code 100, which onRequestPermissionsResult only forwards to super.
     */
    private void Permissionx(){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_SETTINGS,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
    }



    /**
     * Sends the platform and current version name as request 40. The reply in onFindDataCallBack
     * either hands version data to UpdateManager or, when no update is needed, chains to
     * initTopNews.
     */
    private void initUpdate() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("plateform", "Android");
        paramsMap.put("version_no", UpdateManager.getVerName(this.getApplicationContext()));
        fc.getZhidaBusFinder(40).getCheckVersion("http://app.busquery.example/busQInterfaceHEB/v1.0/getCheckVersion", MainActivity.this, paramsMap);
    }

    /**
     * Fetches top news at most once per calendar day. Today's date, formatted as year, month and
     * day digits, is compared with the stored date. The new date is stored as soon as the request
     * is sent, so a failed request is not repeated on the same day.
     */
    private void initTopNews() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date(System.currentTimeMillis()));
        if (TextUtils.isEmpty(date) || !prefs.topNewsDate().get().equals(date)) {
            fc.getZhidaBusFinder(42).getTopNews("http://app.busquery.example/busQInterfaceHEB/v1.0/getTopNews?v_count=10&v_id=0", MainActivity.this);
            prefs.topNewsDate().put(date);
        }
    }

    /**
     * Shows the news item from request 42 in a dialog; called only when that reply's result flag
     * is "1".
     */
    private void showTopNews(TopNewsResult.ResponseBodyBean.DataBeanX.DataBean topNews) {
        TopNewsDialog dialog = new TopNewsDialog(this, topNews);
        dialog.show();
    }


    /**
     * 设置文字大小
     */
    public void initTextSize() {

        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), locationName, 18);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), distance, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), lines, 14);

        verticalSeekbar.setVisibility(View.GONE);
        mapBtnLayout.setVisibility(View.GONE);
        openLayout.setVisibility(View.GONE);
    }

    /**
     * 获取set中的系统字体大小
     */
    public String getTextSize() {
        String txtSize = "M";
        if (prefs.sysTxtSize().get().equals("m"))
            txtSize = "M";
        else if (prefs.sysTxtSize().get().equals("l"))
            txtSize = "L";
        else if (prefs.sysTxtSize().get().equals("xl"))
            txtSize = "XL";
        return txtSize;
    }


    /**
     * 初始化地图
     */
    void initMap() {
        mAMap = mapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setScaleControlsEnabled(false);
        //设置一个定位点的坐标
        currentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()),
                Double.longBitsToDouble(prefs.lonitude().get()));
        mAMap.setMyLocationEnabled(false);

        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 16));

        // Read before the client setup so it can bound the zoom seekbar below.
        float maxZoom = mAMap.getMaxZoomLevel();
        try {
            // initMap can run more than once, because exceptStation calls it while mAMap is null.
            // Destroying the old client first keeps two clients from delivering fixes at the same
            // time.
            if (mLocationClient != null) {
                mLocationClient.onDestroy();
            }
            mLocationClient = new AMapLocationClient(this);
            // 手机定位监听
            mLocationClient.setLocationListener(new AMapLocationListener() {

                @Override
                public void onLocationChanged(AMapLocation loc) {
                    if (loc == null) {
                        return;
                    }


                        // b is true only when the fix differs from the current location. The
                        // camera then follows the move at zoom 16, but only while this screen is
                        // in the foreground.
                        boolean b = !(currentLocation.latitude == loc.getLatitude() && currentLocation.longitude == loc.getLongitude());
                        currentLocation = new LatLng(loc.getLatitude(), loc.getLongitude());

                        if(b && isMainActivity) {
                            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 16));
                        }


                    // A fix with a null or empty address has its coordinates replaced by fixed
                    // fallback values, and a fixed name is written as the stored address before
                    // the fix is saved.
                    if (loc.getAddress() == null || loc.getAddress().length() == 0) {
                        loc.setLatitude(45.734622);
                        loc.setLongitude(126.625692);
                        prefs.address().put("哈尔滨");
                        prefs.address().put("哈尔滨火车站");
                    }

                    // After the fallback branch the address is still empty, so this check skips it
                    // and the fallback name written above remains stored.
                    if(loc.getAddress() != null && !loc.getAddress().equals("")){
                        prefs.address().put(loc.getAddress());
                    }

                    if (loc.getCity() != null) {
                        prefs.city().put(loc.getCity());
                    }
                    // Saved as raw bits because the preference fields hold longs. initMap,
                    // getAround and later screens read them back.
                    prefs.lonitude().put(Double.doubleToRawLongBits(loc.getLongitude()));
                    prefs.latitude().put(Double.doubleToRawLongBits(loc.getLatitude()));

                    if (isFirstLoc || isRequestLoc) {
                        currentLocation = new LatLng(loc.getLatitude(), loc.getLongitude());
                    }
                    if (isRequestLoc) {
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 18));
                        isRequestLoc = false;
                    }
                    // Cleared after the first fix, so later fixes update currentLocation only
                    // through the movement check above or through isRequestLoc.
                    isFirstLoc = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Camera moves now reach onCameraChangeFinish, which keeps the seekbar in step with the
        // zoom.
        mAMap.setOnCameraChangeListener(this);
        getLocation();

        // Empty keyword and type, with the city code as the third argument. Lookups only replace
        // the query later.
        PoiSearch.Query query = new PoiSearch.Query("", "", "0451");
        try {
            mPoiSearch = new PoiSearch(this, query);
            mPoiSearch.setOnPoiSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        // The seekbar range is 0 to the map's maximum zoom, truncated to an int. A progress of 16
        // matches the initial camera zoom.
        verticalSeekbar.setMax((int) maxZoom);
        verticalSeekbar.setProgress(16);
        verticalSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
        try {
            BusStationQuery busstationQuery = new BusStationQuery("", "0451");
            busStationSearch = new BusStationSearch(this, busstationQuery);
            busStationSearch.setOnBusStationSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        BusLineQuery busLineQuery = new BusLineQuery("", BusLineQuery.SearchType.BY_LINE_NAME, "0451");
        try {
            mBusLineSearch = new BusLineSearch(this, busLineQuery);
            mBusLineSearch.setOnBusLineSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onPostResume() {
        super.onPostResume();


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 获取到定位权限并且打开GPS之后，初始化定位监听，设置定位参数等
     */
    void getLocation() {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setInterval(15000);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Mirrors the settled zoom on the seekbar, truncated, so 16.7 shows as 16. setProgress fires
     * the seekbar listener, which animates the camera to that whole level. At zoom 3 or below the
     * bar snaps to the map's minimum and a warning appears. At 19 or above only the warning
     * appears.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        float temp = mAMap.getCameraPosition().zoom;
        verticalSeekbar.setProgress((int) temp);
        //设置缩放级别


        if (temp <= 3) {
            verticalSeekbar.setProgress((int) mAMap.getMinZoomLevel());

            ToastUtil.showShort("已缩小至最低级别");
        } else if (temp >= 19) {
            ToastUtil.showShort("已放大至最高级别");
        }
    }



    /**
     * 取消站点详情页
     */
    void cancel() {
        if (stationDetailLayout.getVisibility() == View.VISIBLE) {
            stationDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 距离提醒站点50米以内时发送到站通知，并清除提醒设置
     */
    void checkAlarm(LatLng currentLatLng) {
        String currentStation = prefs.alarmUpStation().get();
        Logger.i("address-----------------------"+currentStation);
        LatLng aLatLng = new LatLng(Double.longBitsToDouble(prefs.alarmLatitude().get()),
                Double.longBitsToDouble(prefs.alarmLongitude().get()));
        double distance = AMapUtils.calculateLineDistance(currentLatLng, aLatLng);
        if (distance <= 50) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setContentTitle(getResources().getString(R.string.app_name));//设置下拉列表里的标题
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo));
            builder.setContentText("车辆已经到达" + currentStation + "站，请做好下车准备");//设置上下文内容
            builder.setTicker(getResources().getString(R.string.app_name));//设置状态栏标题
            builder.setAutoCancel(true);//点击后自动消失
            Notification notification = builder.build();
            notification.defaults = Notification.DEFAULT_VIBRATE;
            notification.icon = R.mipmap.logo;
            // Fixed notification id 1, so a newer arrival notice replaces the previous one instead
            // of stacking.
            notificationManager.notify(1, notification);

            prefs.isAlarm().put(false);
            prefs.alarmLine().put("");
            prefs.alarmStation().put("");
            prefs.alarmLatitude().put(0L);
            prefs.alarmLongitude().put(0L);
            prefs.alarmUuid().put("");
            prefs.alarmDir().put("");
            prefs.alarmBdid().put("");
        }
    }


    /**
     * 附近站点
     */
    public void nearBy() {
        StationListActivity_.intent(this).title("附近站点").start();
    }


    /**
     * 转乘规划
     */
    public void rightClick() {
        isTransitReady = false;
        isDriveReady = false;
        isWalkReady = false;
        LatLng startMarker = ((TransferFragment) transferFragment).getStartLocation();
        LatLng endMarker = ((TransferFragment) transferFragment).getEndLocation();
        String startMarkerName = ((TransferFragment) transferFragment).getStartAddress();
        String endMarkerName = ((TransferFragment) transferFragment).getEndAddress();
        if (startMarker == null) {
            ToastUtil.showShort("请输入起点");
            return;
        }
        if (endMarker == null) {
            ToastUtil.showShort("请输入终点");
            return;
        }
        // Only exact coordinate equality is rejected; two points a metre apart pass.
        if (startMarker.latitude == endMarker.latitude && startMarker.longitude == endMarker.longitude) {
            ToastUtil.showShort("起点和终点不能相同");
            return;
        }

        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        startProgressDialog("正在搜索...");

        startNode = new LatLonPoint(startMarker.latitude, startMarker.longitude);
        endNode = new LatLonPoint(endMarker.latitude, endMarker.longitude);

        final RouteSearch.FromAndTo fromToTo = new RouteSearch.FromAndTo(
                startNode, endNode);
        try {
            // The listener is set before any calculate call, so no reply can arrive unhandled.
            // Arguments to the bus query are the default strategy, the city code and 0.
            mRoutePlanSearch = new RouteSearch(MainActivity.this);
            RouteSearch.BusRouteQuery busQuery = new RouteSearch.BusRouteQuery(
                    fromToTo, RouteSearch.BUS_DEFAULT,
                    "0451", 0);
            mRoutePlanSearch
                    .setRouteSearchListener(MainActivity.this);
            mRoutePlanSearch
                    .calculateBusRouteAsyn(busQuery);
            final RouteSearch.DriveRouteQuery driveQuery = new RouteSearch.DriveRouteQuery(
                    fromToTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, null);
            mRoutePlanSearch
                    .calculateDriveRouteAsyn(driveQuery);
            final RouteSearch.WalkRouteQuery walkQuery = new RouteSearch.WalkRouteQuery(
                    fromToTo, 0);
            mRoutePlanSearch
                    .calculateWalkRouteAsyn(walkQuery);

        } catch (AMapException e) {
            e.printStackTrace();
            stopProgressDialog();
            ToastUtil.showShort("抱歉，未找到结果");
        }

        // Stored even when the search failed. showTransferPlan reads these names when it saves the
        // trip to history.
        DataMemoryInstance.getInstance().startAddress = startMarkerName;
        DataMemoryInstance.getInstance().endAddress = endMarkerName;
    }

    /**
     * Same three-way route search as rightClick, but with the endpoints passed in. It also saves
     * both endpoints to prefs as raw bits, along with their names. It does not reset the ready
     * flags itself; onResume and showTransferPlan do that.
     */
    public void locationClick(LatLng startLoc, LatLng endLoc, String startName, String endName) {
        if (startLoc == null) {
            ToastUtil.showShort("请输入起点");
            return;
        }
        if (endLoc == null) {
            ToastUtil.showShort("请输入终点");
            return;
        }
        if (startLoc.latitude == endLoc.latitude && startLoc.longitude == endLoc.longitude) {
            ToastUtil.showShort("起点和终点不能相同");
            return;
        }

        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        startProgressDialog("正在搜索...");

        startNode = new LatLonPoint(startLoc.latitude, startLoc.longitude);
        endNode = new LatLonPoint(endLoc.latitude, endLoc.longitude);

        final RouteSearch.FromAndTo fromToTo = new RouteSearch.FromAndTo(
                startNode, endNode);
        try {
            mRoutePlanSearch = new RouteSearch(MainActivity.this);
            RouteSearch.BusRouteQuery busQuery = new RouteSearch.BusRouteQuery(
                    fromToTo, RouteSearch.BUS_DEFAULT,
                    "0451", 0);
            mRoutePlanSearch
                    .setRouteSearchListener(MainActivity.this);
            mRoutePlanSearch
                    .calculateBusRouteAsyn(busQuery);
            final RouteSearch.DriveRouteQuery driveQuery = new RouteSearch.DriveRouteQuery(
                    fromToTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, null);
            mRoutePlanSearch
                    .calculateDriveRouteAsyn(driveQuery);
            final RouteSearch.WalkRouteQuery walkQuery = new RouteSearch.WalkRouteQuery(
                    fromToTo, 0);
            mRoutePlanSearch
                    .calculateWalkRouteAsyn(walkQuery);

        } catch (AMapException e) {
            e.printStackTrace();
            stopProgressDialog();
            ToastUtil.showShort("抱歉，未找到结果");
        }

        prefs.startLatLocation().put(Double.doubleToRawLongBits(startLoc.latitude));
        prefs.startLongLocation().put(Double.doubleToRawLongBits(startLoc.longitude));
        prefs.endLatLocation().put(Double.doubleToRawLongBits(endLoc.latitude));
        prefs.endLongLocation().put(Double.doubleToRawLongBits(endLoc.longitude));
        prefs.startName().put(startName);
        prefs.endName().put(endName);
    }

    /**
     * 搜索站点
     */

    public void searchStation(String strInfo) {
        searchStr = strInfo;

        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        startProgressDialog("正在查询...");
        searchType = "station";
        stationName = strInfo;
        busStationSearch.getQuery().setQueryString(strInfo);
        busStationSearch.searchBusStationAsyn();
    }

    /**
     * 查询到站点之后执行跳转页面
     */
    @Override
    public void onBusStationSearched(BusStationResult busStationResult, int resultCode) {
        System.out.println("searchType====station");
        stopProgressDialog();
        if (resultCode == 1000) {
            if (busStationResult != null) {
                if (busStationResult.getBusStations().size() != 0) {
                    List<DBHistoryModel> dbList = historyStationDao.queryAll();

                    DBHistoryModel model = new DBHistoryModel();
                    model.setKeyword(searchStr);
                    model.setCreateTime(System.currentTimeMillis());
                    // dbList is a list of DBHistoryModel, so this resolves to the station-history
                    // overload.
                    historyModeladd(dbList, model);

                    StationListActivity_.intent(this).title(stationName).start();
                    return;
                }
            }
        }
        ToastUtil.showShort("查询不到相关站点");
    }

    /**
     * 搜索线路
     */

    public void searchLine(String strInfo) {
        searchStr = strInfo;
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        startProgressDialog("正在查询...");
        searchType = "line";
    }


    /**
     * 查询到线路之后执行跳转页面
     */
    @Override
    public void onBusLineSearched(BusLineResult busLineResult, int resultCode) {
        stopProgressDialog();
        if (resultCode == 1000) {
            if (busLineResult != null && busLineResult.getBusLines().size() != 0) {
                return;
            }
        }
        ToastUtil.showShort("抱歉，未找到结果");
    }

    /**
     * 点击首页按钮
     */
    void home() {
        doClickHome();
    }

    public void doClickHome() {
        tab = 0;
        if (homeFragment == null) {
            homeFragment = HomeFragment_.builder().build();
        }
        replaceFragment(homeFragment);
        aroundBtn.setVisibility(View.GONE);
        exceptStation();
        switch (prefs.currentTheme().get()){
            case "d":
                home.setImageResource(R.mipmap.home_sel);
                transfer.setImageResource(R.mipmap.transfer_nor);
                lease.setImageResource(R.mipmap.line_nor);
                station.setImageResource(R.mipmap.station_nor);
                break;
            case "r":
                home.setImageResource(R.mipmap.home_sel_red);
                transfer.setImageResource(R.mipmap.transfer_nor_red);
                lease.setImageResource(R.mipmap.line_nor_red);
                station.setImageResource(R.mipmap.station_nor_red);
                break;
            case "b":
                home.setImageResource(R.mipmap.home_db);
                transfer.setImageResource(R.mipmap.transfer_nor_blue);
                lease.setImageResource(R.mipmap.line_nor_blue);
                station.setImageResource(R.mipmap.station_nor_blue);
                break;
        }

    }

    /**
     * 点击公交按钮
     */
    void transfer() {
        doClickPublicBus();
    }

    /**
     * Shows the transfer fragment. Unlike the home and metro tabs it skips exceptStation, so map
     * overlays and camera are left as they were. rightClick depends on this fragment existing.
     */
    public void doClickPublicBus() {
        tab = 1;
        if (transferFragment == null) {
            transferFragment = TransferFragment_.builder().build();
        }
        replaceFragment(transferFragment);


        switch (prefs.currentTheme().get()){
            case "d":
                transfer.setImageResource(R.mipmap.transfer_sel);
                home.setImageResource(R.mipmap.home_nor);
                lease.setImageResource(R.mipmap.line_nor);
                station.setImageResource(R.mipmap.station_nor);
                break;
            case "r":
                transfer.setImageResource(R.mipmap.transfer_sel_red);
                home.setImageResource(R.mipmap.home_nor_red);
                lease.setImageResource(R.mipmap.line_nor_red);
                station.setImageResource(R.mipmap.station_nor_red);
                break;
            case "b":
                transfer.setImageResource(R.mipmap.transfer_db);
                home.setImageResource(R.mipmap.home_nor_blue);
                lease.setImageResource(R.mipmap.line_nor_blue);
                station.setImageResource(R.mipmap.station_nor_blue);
                break;
        }
        aroundBtn.setVisibility(View.GONE);

    }

    /**
     * 点击线路按钮
     */
    void line() {
        doClickMetro();
    }

    /**
     * 点击轨道交通按钮
     */
    public void doClickMetro() {
        tab = 2;
        mapView.setVisibility(View.GONE);
        if (mAMap != null)
            mAMap.setMyLocationEnabled(false);

        if (metroFragment == null) {
            metroFragment = MetroFragment.getInstance(new Bundle());
        }
        replaceFragment(metroFragment);
        exceptStation();

        switch (prefs.currentTheme().get()){
            case "d":
                lease.setImageResource(R.mipmap.line_sel);
                home.setImageResource(R.mipmap.home_nor);
                transfer.setImageResource(R.mipmap.transfer_nor);
                station.setImageResource(R.mipmap.station_nor);
                break;
            case "r":
                lease.setImageResource(R.mipmap.line_sel_red);
                home.setImageResource(R.mipmap.home_nor_red);
                transfer.setImageResource(R.mipmap.transfer_nor_red);
                station.setImageResource(R.mipmap.station_nor_red);
                break;
            case "b":
                lease.setImageResource(R.mipmap.line_db);
                home.setImageResource(R.mipmap.home_nor_blue);
                transfer.setImageResource(R.mipmap.transfer_nor_blue);
                station.setImageResource(R.mipmap.station_nor_blue);
                break;
        }
        aroundBtn.setVisibility(View.GONE);
    }

    /**
     * 点击出租车按钮
     */
    void lease() {
        String userId = prefs.userType().get();
        if (userId != null && !"".equals(userId)) {//已登录
            TaxiActivity_.intent(this).start();
        } else {//未登录
            LoginActivity_.intent(this).start();
        }
    }
    /**
     * Uses the same tab number and icon set as the metro tab, so the two are visually the same
     * selection.
     */
    public void doClickLease(){
        tab = 2;
        if (leaseFragment == null) {
            leaseFragment = LeaseFragment_.builder().build();
        }
        replaceFragment(leaseFragment);

        switch (prefs.currentTheme().get()){
            case "d":
                lease.setImageResource(R.mipmap.line_sel);
                home.setImageResource(R.mipmap.home_nor);
                transfer.setImageResource(R.mipmap.transfer_nor);
                station.setImageResource(R.mipmap.station_nor);
                break;
            case "r":
                lease.setImageResource(R.mipmap.line_sel_red);
                home.setImageResource(R.mipmap.home_nor_red);
                transfer.setImageResource(R.mipmap.transfer_nor_red);
                station.setImageResource(R.mipmap.station_nor_red);
                break;
            case "b":
                lease.setImageResource(R.mipmap.line_db);
                home.setImageResource(R.mipmap.home_nor_blue);
                transfer.setImageResource(R.mipmap.transfer_nor_blue);
                station.setImageResource(R.mipmap.station_nor_blue);
                break;
        }
        aroundBtn.setVisibility(View.GONE);
    }

    /**
     * 点击景点
     */
    public void doClickScenic() {
        tab = 2;
        if (mAMap != null)
            mAMap.setMyLocationEnabled(false);

        ScenicActivity_.intent(this).start();
        exceptStation();
        if (isOpen == true) {
            isOpen = false;
            mAMap.clear();
            lefthide.setVisibility(View.VISIBLE);
            righthide.setVisibility(View.GONE);
        }
        aroundBtn.setVisibility(View.GONE);
    }

    /**
     * 显示openLayout
     */
    public void showOpenLayout() {
        openLayout.setVisibility(View.VISIBLE);
    }

    public void closeOpenLayout() {
        openLayout.setVisibility(View.GONE);
    }

    /**
     * Restores the default map view. It calls initMap when mAMap is null, and the second null
     * check returns if that still produced no map. It then clears overlays, hides the station and
     * control panels, turns traffic off, sets the normal map type and recentres at zoom 16.
     */
    void exceptStation() {
        if (mAMap == null) {
            initMap();
        }
        if (mAMap == null)
            return;
        mAMap.clear();
        mAMap.setMyLocationEnabled(false);
        stationDetailLayout.setVisibility(View.GONE);
        verticalSeekbar.setVisibility(View.GONE);
        mapBtnLayout.setVisibility(View.GONE);
        openLayout.setVisibility(View.GONE);
        mAMap.setTrafficEnabled(false);
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 16));
    }

    /**
     * 点击场站按钮
     */
    void station() {
        ToastUtil.showToastCenter("暂未开通");
    }

    public void doClickBus() {
        HuaChengSearchActivity_.intent(this).start();
    }

    /**
     * Prepares a marker-detail lookup. size takes the number of entries in lineArray, which must
     * be non-null, index restarts at 0, and searchType is set to clickMarker.
     */
    void stationDetailLayout() {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        startProgressDialog("正在加载...");
        size = lineArray.length;
        index = 0;
        searchType = "clickMarker";
        for (String str : lineArray) {
            try {
                mPoiSearch = new PoiSearch(this, null);
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flips the flag, updates the icon and toast, then applies the flag to the map. mAMap must
     * exist, so this works only after initMap has run.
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
        mAMap.setTrafficEnabled(isTrafficEnabled);
    }

    /**
     * Each press switches between normal and satellite maps and swaps the button background to
     * match.
     */
    void typeBtn() {
        isNormal = !isNormal;
        if (isNormal) {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_satellite);
            mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        } else {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_normal);
            mAMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        }
    }

    /**
     * Delegates to getAround, which performs the network and location checks.
     */
    void aroundBtn() {
        getAround();
    }

    @Override
    public boolean supportRequestWindowFeature(int featureId) {
        return super.supportRequestWindowFeature(featureId);
    }

    /**
     * Every progress change, whether from a drag or from setProgress in onCameraChangeFinish,
     * animates the camera to that whole zoom level. It warns at 0 and at 20 or above; these bounds
     * differ from the camera listener's 3 and 19.
     */
    private class OnSeekBarChangeListenerImp implements VerticalSeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mAMap.animateCamera(CameraUpdateFactory.zoomTo(progress));
            if (progress <= 0) {
                ToastUtil.showShort("已缩小至最低级别");
            } else if (progress >= 20) {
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
     * Opens the nearby screen only with a network connection and a stored latitude that differs
     * from Double.MIN_VALUE.
     */
    public void getAround() {

        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        if (Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            return;
        }
        AroundActivity_.intent(this).start();
    }


    /**
     * Swaps the main container with no back stack entry, so Back never returns to a previous tab.
     * onKeyDown counts only entries added by replaceBackFragment.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.mainBody, fragment);
        fragmentTransaction.commit();
    }


    /**
     * Undoes replaceBackFragment: it shows the main body and tab bar again and pops the overlay
     * entry.
     */
    public void popFragment() {

        mainBodynew.setVisibility(View.GONE);
        mainBody.setVisibility(View.VISIBLE);
        tabMenu.setVisibility(View.VISIBLE);
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Puts a fragment in the overlay container with a back stack entry and hides the main body and
     * tab bar. The next key press in onKeyDown pops it through popFragment.
     */
    public void replaceBackFragment(Fragment fragment) {
        mapView.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.mainBodynew, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        mainBody.setVisibility(View.GONE);
        mainBodynew.setVisibility(View.VISIBLE);
        tabMenu.setVisibility(View.GONE);

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    private LatLonPoint startNode;
    private LatLonPoint endNode;
    /**
     * Used modulo 5 in doUi to choose the station detail style.
     */
    private int itemId;
    private AMap mAMap;

    /**
     * Sets its ready flag before anything else. Stores the paths, or null on an error code, a null
     * result or an empty list, then lets showTransferPlan decide. The order in which the three
     * callbacks arrive does not matter.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
        isTransitReady = true;

        if (errorCode == AMapException.CODE_AMAP_SUCCESS && busRouteResult != null && busRouteResult.getPaths().size() > 0) {
            DataMemoryInstance.getInstance().transitRouteLines = busRouteResult.getPaths();
        } else {
            DataMemoryInstance.getInstance().transitRouteLines = null;
        }

        showTransferPlan();
    }

    /**
     * Same pattern as the bus callback, applied to drive paths.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {

        isDriveReady = true;

        if (errorCode == AMapException.CODE_AMAP_SUCCESS && driveRouteResult != null && driveRouteResult.getPaths().size() > 0) {
            DataMemoryInstance.getInstance().driveRouteLines = driveRouteResult.getPaths();
        } else {
            DataMemoryInstance.getInstance().driveRouteLines = null;
        }
        showTransferPlan();
    }

    /**
     * Same pattern as the bus callback, applied to walk paths.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {

        isWalkReady = true;

        if (errorCode == AMapException.CODE_AMAP_SUCCESS && walkRouteResult != null && walkRouteResult.getPaths().size() > 0) {
            DataMemoryInstance.getInstance().walkRouteLines = walkRouteResult.getPaths();
        } else {
            DataMemoryInstance.getInstance().walkRouteLines = null;
        }
        showTransferPlan();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Does nothing until all three modes have replied, then stops the dialog. All three path lists
     * must be non-null, so a single failed mode, such as no walking path, shows not-found. When
     * both endpoints in DataMemoryInstance are set, the trip is saved to history. The flags are
     * reset in both branches so the next search starts clean.
     */
    void showTransferPlan() {
        if (isTransitReady && isDriveReady && isWalkReady) {
            stopProgressDialog();
            if (DataMemoryInstance.getInstance().transitRouteLines != null
                    && DataMemoryInstance.getInstance().walkRouteLines != null && DataMemoryInstance.getInstance().driveRouteLines != null) {
                LatLng start = null;
                LatLng end = null;

                start = DataMemoryInstance.getInstance().startLatLan;
                end = DataMemoryInstance.getInstance().endLatLan;

                if (start != null && end != null) {
                    String startAddress = DataMemoryInstance.getInstance().startAddress;
                    String endAddress = DataMemoryInstance.getInstance().endAddress;
                    List<DBPBusHistoryModel> dbList = historyDaoBus.queryAll();

                    DBPBusHistoryModel model = new DBPBusHistoryModel();
                    model.setStartLat(start.latitude);
                    model.setStartLon(start.longitude);
                    model.setEndLat(end.latitude);
                    model.setEndLon(end.longitude);
                    model.setStartAddress(startAddress);
                    model.setEndAddress(endAddress);
                    model.setCreateTime(System.currentTimeMillis());
                    // Duplicate detection relies on DBPBusHistoryModel.equals. Every equal entry
                    // is deleted before the fresh one is added, so a repeated trip moves to the
                    // newest position.
                    if (dbList != null)
                        for (DBPBusHistoryModel DBPBusHistoryModel : dbList) {
                            if (DBPBusHistoryModel.equals(model)) {
                                historyDaoBus.deleteHistory(DBPBusHistoryModel);
                            }
                        }
                    historyDaoBus.addHistory(model);
                }

                isTransitReady = false;
                isDriveReady = false;
                isWalkReady = false;
                TransferPlanActivity_.intent(this).start();
            } else {
                ToastUtil.showShort("抱歉，未找到结果");
                isTransitReady = false;
                isDriveReady = false;
                isWalkReady = false;
            }

        }
    }

    /**
     * Deletes every stored entry equal to model, then adds model, so a repeated line search moves
     * to the newest position instead of duplicating. A null list just adds.
     */
    public void historyModeladd(List<DBLineHistoryModel> dbList, DBLineHistoryModel model) {
        //*************************历史记录********************************//
        if (dbList != null)
            for (DBLineHistoryModel dbLineHistoryModel : dbList) {
                if (dbLineHistoryModel.equals(model)) {
                    historyDao.deleteHistory(dbLineHistoryModel);
                }
            }
        historyDao.addHistory(model);
    }


    /**
     * Same delete-then-add rule for station keywords, through the station history DAO.
     */
    public void historyModeladd(List<DBHistoryModel> dbList, DBHistoryModel model) {
        //*************************历史记录********************************//
        if (dbList != null)
            for (DBHistoryModel DBHistoryModel : dbList) {
                if (DBHistoryModel.equals(model)) {
                    historyStationDao.deleteHistory(DBHistoryModel);
                }
            }
        historyStationDao.addHistory(model);
    }

    /**
     * On success, builds one LineModel for each name in lineArray that has a non-empty detail,
     * keeping lineArray's order, publishes the list and opens station detail with style itemId %
     * 5. For example, itemId 7 gives style 2, so styles run from 0 to 4. list is appended to here
     * and only replaced in onResume.
     */
    void doUi(boolean isFinish) {
        if (isFinish) {
            for (String str : lineArray) {
                if (TextUtils.isEmpty(lineDetailMap.get(str))) {
                    continue;
                } else {
                    LineModel model = new LineModel();
                    model.name = str;
                    model.detail = lineDetailMap.get(str);
                    model.uid = lineUidMap.get(str);
                    list.add(model);
                }
            }
            DataMemoryInstance.getInstance().lineList = list;
            stopProgressDialog();
            StationDetailActivity_.intent(this).title(markerName).styleId(itemId % 5).start();
        } else {
            stopProgressDialog();
            ToastUtil.showShort("抱歉，未找到结果");
        }
    }

    /**
     * isMainActivity is cleared so location fixes stop moving the camera while another screen is
     * in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isMainActivity = false;
        MobclickAgent.onPause(this);
        mapView.onPause();
    }

    /**
     * Each return to this screen resets transient search state: the ready flags, transfer data,
     * result caches and a fresh line list. Home is re-selected only when tab is 0, which also
     * resets the map through exceptStation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isMainActivity = true;
        initTextSize();
        MobclickAgent.onResume(this);
        if (tab == 0)
            doClickHome();
        isTransitReady = false;
        isDriveReady = false;
        isWalkReady = false;
        DataMemoryInstance.getInstance().clearTransferData();
        busLineList.clear();
        dbList.clear();
        DataMemoryInstance.getInstance().searchLineList = null;
        mapView.onResume();
        lineDetailMap.clear();
        lineUidMap.clear();
        list = new ArrayList<>();
    }

    /**
     * The progress dialog is dismissed before super.onDestroy so it is not left attached to a
     * finished window. Location is stopped only if the client exists and is running, and the map
     * view is destroyed last.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        ActivityController.removeActivity(this.getClass().getName());
        if (null != mLocationClient && mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
        }
        mapView.onDestroy();
    }

    /**
     * While the back stack holds an overlay, any key press pops it and is consumed. With no
     * overlay, Back must be pressed twice within 2000 ms to exit. A first press records the time
     * and shows a hint, and a second press 1500 ms later finishes the activity and ends the
     * process.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (System.currentTimeMillis() - exittime < 2000) {
                    finish();
                    System.exit(0);
                    return super.onKeyDown(keyCode, event);
                } else {
                    ToastUtil.showShort("再点击一次退出");
                    exittime = System.currentTimeMillis();
                    return true;
                }
            }
            return super.onKeyDown(keyCode, event);
        } else {

            popFragment();

            return true;
        }
    }


    /**
     * One dialog is built on first use and reused. Each call updates the message and shows the
     * dialog only if it is hidden, so overlapping searches share a single dialog. Back can cancel
     * it, but touching outside cannot.
     */
    protected final void startProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.dialog);

            LayoutInflater inflater = LayoutInflater.from(this);
            View v = inflater.inflate(R.layout.dialog_progress, null);
            progressDialog.setContentView(v);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        TextView tvMsg = (TextView) progressDialog.findViewById(R.id.tv_dlg_msg);
        tvMsg.setText(msg);
        progressDialog.setCancelable(true);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing before the first startProgressDialog. cancel hides the dialog but keeps it for
     * reuse.
     */
    protected final void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    private String mSDCardPath = null;
    String authinfo = null;

    /**
     * Returns false when external storage is not mounted or when creating the app folder throws.
     * An existing folder returns true straight away.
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

    /**
     * Only prints the storage path that initDirs found.
     */
    private void initNavi() {
        System.out.println("mSDCardPath:" + mSDCardPath);

    }

    /**
     * 获取sdcard根目录
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * GPS是否打开
     */
    public final boolean isGPSOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(android.location.LocationManager
                .GPS_PROVIDER);
        boolean networkEnabled = locationManager
                .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        if (gpsEnabled || networkEnabled) {
            return true;
        }
        if (!gpsEnabled) {
            openGPS(this);
        }
        return false;
    }

    // 打开GPS
    public static final void openGPS(final Context context) {
        ToastUtil.showLong("请打开GPS");
        AlertDialog.Builder builder = new AlertDialog.Builder(ME);
        builder.setMessage("请打开GPS");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 转到手机设置界面，用户设置GPS
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                ME.startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Dispatches on request id. For 40, result code "0" chains to the top-news request and "1"
     * passes the version data to UpdateManager. For 42, flag "1" shows the news dialog. Other ids,
     * such as the access-stat request 45, only stop the dialog.
     */
    @Override
    public void onFindDataCallBack(int requestId, Object backObject) {
        stopProgressDialog();
        switch (requestId) {
            case 40:
                // The casts assume the finder delivers these result types for ids 40 and 42.
                JsonCheckVersionResult jsonCheckVersion = (JsonCheckVersionResult) backObject;
                if ("0".equals(jsonCheckVersion.responseBody.result.resultCode)) {//无需更新
                    initTopNews();
                } else if ("1".equals(jsonCheckVersion.responseBody.result.resultCode)) {//需要更新
                    UpdateManager updateManager = new UpdateManager(this);
                    updateManager.checkUpdateInfo(jsonCheckVersion.responseBody.result.versionData);
                }
                break;
            case 42:
                TopNewsResult jsonTopNews = (TopNewsResult) backObject;
                if ("1".equals(jsonTopNews.getResponseBody().getData().getResultX())) {//最新消息
                    showTopNews(jsonTopNews.getResponseBody().getData().getData());
                } else if ("0".equals(jsonTopNews.getResponseBody().getData().getResultX())) {
                    //无最新消息

                }
                break;

        }
    }

    /**
     * When result is a String it is shown as the message. Any other type makes the cast throw, and
     * the catch shows a generic failure toast instead.
     */
    @Override
    public void onFailedCallBack(int requestId, Object result) {
        stopProgressDialog();

        try {
            String msg = (String) result;
            ToastUtil.showShort(msg);
            Logger.d("失败了。得瑟啊？");
        } catch (Exception e) {
            ToastUtil.showShort("数据获取失败！");
        }
    }


    public void commentLine(String uid) {

    }

    public void getNearbyStation() {

    }

    public void routeplanToNavi(LatLng startLoc, LatLng endLoc, String startName, String endName) {

    }

    /**
     * If all five permissions are already granted, okPermission runs directly. Otherwise they are
     * requested with code 1 and onRequestPermissionsResult continues the flow.
     * haveStoragePermission stays false until that answer arrives.
     */
    public void testPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            okPermission();
        } else {
            haveStoragePermission = false;
            //询问获取
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        }
    }

    /**
     * Defaults to true. It gates only the update check in okPermission.
     */
    boolean haveStoragePermission = true;

    /**
     * Finds the positions of the read and write storage entries in the returned arrays; ii and j
     * default to 0. For example, the order phone, fine, coarse, read, write gives ii 3 and j 4. A
     * cancelled request returns empty arrays, so the length checks fail and storage counts as
     * denied. okPermission runs whatever the location answer was, and its GPS check decides.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            int ii = 0, j = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) ii = i;
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) j = i;
            }

            if ((ii < grantResults.length) && (j < grantResults.length) && (grantResults[ii] == PackageManager.PERMISSION_GRANTED && grantResults[j] == PackageManager.PERMISSION_GRANTED)) {
                haveStoragePermission = true;
            } else {
                haveStoragePermission = false;//无读写权限
            }
            okPermission();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获得权限后执行
     */
    public void okPermission() {
        if (!isGPSOPen(this)) {
            //开启定时服务
            startService(new Intent(MainActivity.this, MyTimerTaskService.class));
            return;
        } else {
            if (haveStoragePermission) //有写入读取权限
            {
                initUpdate();
            }

            initMap();
            prefs.city().put("哈尔滨市");
            city = prefs.city().get();
            mainBody.setClickable(true);
            doClickHome();

            PushAgent.getInstance(this).onAppStart();

            activityList.add(this);
            if (initDirs()) {
                initNavi();
            }

            try {
                Map<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("id", PhoneInfoUtils.getOnlyId(this));
                paramsMap.put("clientType", "Android");
                fc.getZhidaBusFinder(45).
                        statAppAccess("http://app.busquery.example/busQInterfaceHEB/v1.0/statAppAccess", MainActivity.this, paramsMap);
            } catch (Exception e) {

            }
            // Repeats the provider check, whose return value is ignored. The prompt appears only
            // if both providers were turned off after the first check.
            isGPSOPen(this);

            //开启定时服务
            startService(new Intent(MainActivity.this, MyTimerTaskService.class));
        }
    }


}
