/*
 * Shows an AMap map centred on the location kept in prefs and offers three ways to search bus
 * stations: typed text, voice recognition and tapping a history entry. Each search stores the
 * keyword in history through historyDao, sets stationName, shows the progress dialog and starts an
 * asynchronous BusStationSearch. onBusStationSearched turns the stations into DBStationModel
 * objects, hands them over through DataMemoryInstance and opens StationListActivity_. A tap on the
 * map starts a reverse geocode, and the address the user confirms is returned to the caller with
 * setResult. Zoom buttons, a vertical seek bar and the camera callback keep the zoom level and the
 * seek bar in step.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationQuery;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.db.dao.HistoryDao;
import com.dratatix.heb.zhidabus.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabus.model.db.DBStationModel;
import com.dratatix.heb.zhidabus.ui.adapter.HistoryListAdapter;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.JsonParser;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zhy.changeskin.base.BaseSkinActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询附近
 */

public class StationActivity extends BaseSkinActivity implements AMap.OnMapLoadedListener, AMap.OnMapClickListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, TextView.OnEditorActionListener,
        BusStationSearch.OnBusStationSearchListener, View.OnTouchListener, InitListener, RecognizerDialogListener {
    /**
     * Gets the activity lifecycle forwarded by hand: onCreate in initMap, then onResume, onPause
     * and onDestroy below.
     */
    MapView mapView; // 显示地图信息的控件
    ImageButton typeBtn, trafficBtn; // 地图类型按钮、实时路况按钮
    VerticalSeekBar verticalSeekbar; // 缩放级别滑动条
    Button zoomInBtn, zoomOutBtn; // 地图放大、缩小按钮
    EditText edit; // 搜索
    ListView historyList; // 搜索建议
    RelativeLayout historyLayout, locationLayout; // 搜索控件组
    View line2; // 搜索分割线2

    Button clearBtn; // 清空搜索记录

    ImageView sayBtn; // 语音按钮
    ImageView cancelBtn; // 取消按钮

    /**
     * Rebuilt on every setHeight call and used only as the history list's layout params.
     */
    LinearLayout.LayoutParams params;

    /**
     * Stores latitude and longitude as raw long bits, decoded with Double.longBitsToDouble, along
     * with the city and the text-size setting.
     */
    Prefs_ prefs;

    /**
     * 地图类型定义
     */
    boolean isNormal = true;// 地图普通模式
    /**
     * Flipped by trafficBtn and applied again in onMapLoaded once the map has finished loading.
     */
    private boolean isTrafficEnabled = false;// 是否显示实时路况信息
    private AMap mAmap;// 定义一个地图对象
    private GeocodeSearch mGeoCoder;// 地理编码
    /**
     * Written only in onCameraChangeFinish, from the camera position after a move ends.
     */
    private float mZoomLevel; // 保存地图当前的缩放级别
    private LatLng mCurrentLocation; // 当前位置
    private String city = "";// 当前定位的城市
    /**
     * Each search creates a new instance with this activity as its listener, so the latest search
     * replaces the earlier one.
     */
    private BusStationSearch mPoiSearch; // 查询公交站

    /**
     * Both bounds are read once in initMap; the zoom buttons compare the live camera zoom against
     * them.
     */
    private float minZoomLevel; // 保存地图当前的最小缩放级别
    private float maxZoomLevel; // 保存地图当前的最大缩放级别

    HistoryDao historyDao; // 历史搜索Dao

    private HistoryListAdapter historyAdapter; // 搜索建议adapter

    /**
     * Reassigned from historyDao.queryAll after every change and passed to the adapter with
     * setDatas; the edit touch handler reads its size to decide whether to open the history panel.
     */
    private List<DBHistoryModel> datas = new ArrayList<DBHistoryModel>(); // 搜索记录dataList

    /**
     * 语音识别
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    /**
     * Created lazily by startProgressDialog and kept for reuse; stopProgressDialog only cancels
     * it.
     */
    protected Dialog progressDialog; // 初始化查询圈圈

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before afterViews, because every init step uses the views.
        setContentView(R.layout.activity_station);
        afterViews(savedInstanceState);
    }

    void afterViews(Bundle savedInstanceState) {
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), clearBtn, edit, 15.0F);
        // 友盟推送
        PushAgent.getInstance(this).onAppStart();

        // Order matters: initMap centres the camera on mCurrentLocation and initViews builds the
        // adapter from datas, and initData sets both.
        initData();
        initMap(savedInstanceState);
        initViews();
    }

    /**
     * 地图放大.
     */
    void zoomInBtn() {
        // The current zoom is compared as is, so zoom-in is only refused once the maximum level
        // has been reached.
        float currentZoom = mAmap.getCameraPosition().zoom;
        if (currentZoom >= maxZoomLevel) {
            ToastUtil.showShort("已放大至最高级别");
        } else {
            // Zooms in by one level with animation; the seek bar catches up later through
            // onCameraChangeFinish.
            mAmap.animateCamera(CameraUpdateFactory.zoomIn());
        }
    }

    /***
     * 地图缩小.
     */
    void zoomOutBtn() {
        // The same holds here: zoom-out is only refused once the minimum level has been reached.
        float currentZoom = mAmap.getCameraPosition().zoom;
        if (currentZoom <= minZoomLevel) {
            ToastUtil.showShort("已缩小至最低级别");
        } else {
            // Zooms out by one level with animation; onCameraChangeFinish then resyncs the seek
            // bar.
            mAmap.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }

    @Override
    public void onCameraChange(CameraPosition arg0) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {
        // 当缩放级别变化时，得到新地图缩放级别
        mZoomLevel = (float) mAmap.getCameraPosition().zoom;
        // The seek bar follows the truncated camera zoom. Its listener only moves the camera for
        // changes made by the user, so setting the progress here leaves the camera alone.
        verticalSeekbar.setProgress((int) mZoomLevel);

        // These fixed thresholds are separate from minZoomLevel and maxZoomLevel. At zoom 3.0 the
        // progress is first set to 3, then forced to 0, and a toast appears. At 19.7 it becomes 19
        // with no toast. At 20 the "highest level" toast shows.
        if (mZoomLevel <= 3) {
            verticalSeekbar.setProgress(0);
            ToastUtil.showShort("已缩小至最低级别");
        }

        if (mZoomLevel >= 20) {
            ToastUtil.showShort("已放大至最高级别");
        }
    }

    @Override
    public void onBusStationSearched(BusStationResult result, int rCode) {
        stopProgressDialog();
        // Success means result code 1000 and a non-null result; any other outcome shows a toast
        // and hides locationLayout.
        if (rCode == 1000 && result != null) {

            List<DBStationModel> stationList = new ArrayList<DBStationModel>();
            // Counts the stations, only to tell an empty result from a non-empty one.
            int i = 0;
            for (BusStationItem stationItem : result.getBusStations()) {
                i++;
                DBStationModel station = new DBStationModel();
                station.name = stationItem.getBusStationName();
                station.lineNames = "";

                // Joins the names of the lines that serve the station with "、". For lines "1路" and
                // "2路" the buffer becomes "1路、2路、" and the trim below leaves "1路、2路".
                StringBuffer buffer = new StringBuffer();
                for (BusLineItem lineItem : stationItem.getBusLineItems()) {
                    buffer.append(lineItem.getBusLineName());
                    buffer.append("、");
                }

                // Removes only the trailing separator; a station with no lines keeps lineNames as
                // "".
                if (buffer.length() > 0) {
                    station.lineNames = buffer.substring(0, buffer.length() - 1);
                }

                // The station's coordinates are copied so the list screen can place it without the
                // SDK objects.
                station.latitude = stationItem.getLatLonPoint().getLatitude();
                station.longitude = stationItem.getLatLonPoint().getLongitude();
                stationList.add(station);
            }
            // Results reach the list screen through DataMemoryInstance, not the intent, so they
            // must be stored before it starts. An empty result still replaces the previous list.
            // The title uses stationName, which onEditorAction, historyList and onResult set.
            DataMemoryInstance.getInstance().searchStationList = stationList;
            System.out.println("searchType====station");

            if (i == 0) {
                // The dialog was already stopped on entry; this call only cancels the same dialog
                // again.
                stopProgressDialog();
                ToastUtil.showShort("查询不到相关站点");
            } else {
                // A non-empty result opens the station list titled with the stored search keyword.
                stopProgressDialog();
                // 跳转到站点列表界面
                StationListActivity_.intent(this).title(stationName).start();
            }
        } else {
            ToastUtil.showShort("搜索不到相关内容");
            locationLayout.setVisibility(View.GONE);
        }
    }

    /***
     * 地图显示类型切换.
     */
    void typeBtn() {
        // Flips the map type. The button then shows the icon of the other type: on the normal map
        // it shows the satellite icon, which is what the next tap switches to.
        isNormal = (isNormal == true ? false : true);
        if (isNormal) {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_satellite);
            mAmap.setMapType(AMap.MAP_TYPE_NORMAL);
        } else {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_normal);
            mAmap.setMapType(AMap.MAP_TYPE_SATELLITE);
        }
    }

    /***
     * 语音切换.
     */
    void sayBtn() {
        // 1.创建RecognizerDialog对象
        RecognizerDialog mDialog = new RecognizerDialog(this, this);
        // 2.设置accent、 language等参数
        mDialog.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // Language and accent are set before the listener is attached and the dialog shown.
        mDialog.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 3.设置回调接口
        mDialog.setListener(this);
        // Clearing the fragments from an earlier session keeps old text from joining the new
        // result.
        mIatResults.clear();
        // 4.显示dialog，接收语音输入
        mDialog.show();
    }

    @Override
    public void onError(SpeechError error) {
        Log.i("Voice", "onError " + error.getErrorDescription());
        // Only error code 20006 gets a permission hint for the user; all other errors are only
        // logged.
        if (error.getErrorCode() == 20006) {
            ToastUtil.showShort("请检查录音权限是否开启");
        }
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
        Log.i("Voice", "onResult " + recognizerResult.getResultString());

        // The recognised text of this fragment is extracted from the result JSON by JsonParser.
        String text = JsonParser.parseIatResult(recognizerResult.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            // optString gives "" when "sn" is missing. If parsing fails, sn stays null, and the
            // map still accepts it as a key.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Fragments are keyed by sn. A repeated sn replaces its earlier text but keeps its
        // original place in the insertion order.
        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        // Rebuilds the full sentence from every fragment in arrival order on each callback.
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        Log.i("Voice", resultBuffer.toString());

        // Only the final fragment triggers a search; earlier ones are only collected and logged.
        if (isLast) {
            Log.i("Voice", "last result " + resultBuffer.toString());
            // Strips the full stop from the recognised text, so "中央大街。" becomes "中央大街".
            String result = resultBuffer.toString().replace("。", "");
            Log.i("Voice", "last result " + result);

            // Without a network the text is neither put in the field nor saved to history.
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
                return;
            } else {

                edit.setText(result);
                // onBusStationSearched uses stationName as the list title, so it must be set
                // before the search starts.
                stationName = result;

                // 查询是否已有该历史记录
                DBHistoryModel history = historyDao.queryByKeyword(result);

                // A keyword already in history only gets a fresh time, so it isn't stored twice.
                if (history != null) {
                    // 如果存在更新时间
                    history.setCreateTime(System.currentTimeMillis());
                    historyDao.updateHistory(history);
                } else {
                    // 如果不存在插入
                    DBHistoryModel model = new DBHistoryModel(result, System.currentTimeMillis());
                    historyDao.addHistory(model);
                }

                // Re-queries the history so the list shows the database order after the update.
                datas = historyDao.queryAll();
                historyAdapter.setDatas(datas);

                // Runs after setDatas, so the height is computed from the refreshed adapter count.
                setHeight();

                // 显示相关搜索栏
                historyLayout.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);

                startProgressDialog("正在搜索...");
                // Builds the same query as onEditorAction and historyList, with the same fixed
                // second argument.
                BusStationQuery bsQuery = new BusStationQuery(result, "0451");
                try {
                    // 初始化站点查询
                    mPoiSearch = new BusStationSearch(this, bsQuery);
                    // 设置查询监听
                    mPoiSearch.setOnBusStationSearchListener(this);
                    // 根据名字开始异步查询
                    mPoiSearch.searchBusStationAsyn();
                } catch (AMapException e) {
                    // The dialog is closed here so it doesn't stay up after the search fails to
                    // start.
                    e.printStackTrace();
                    stopProgressDialog();
                }
            }
        }
    }

    @Override
    public void onInit(int code) {
        // The init code is only logged; recognition goes ahead whatever its value.
        Log.i("Voice", "onInit, code = " + code);
    }

    /**
     * 初始化数据.
     */
    void initData() {
        // 搜索记录
        datas = historyDao.queryAll();
        // Coordinates in prefs are raw long bits and must be decoded with Double.longBitsToDouble,
        // not cast.
        mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs
                .lonitude().get()));
        city = prefs.city().get();

        // Only shows a toast; the history and location above are already loaded, so nothing is
        // skipped.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }

    }

    /**
     * 初始化监听事件.
     */
    void initViews() {
        // 搜索历史
        historyAdapter = new HistoryListAdapter(this, datas);
        // The adapter starts out sharing the datas list read in initData.
        historyList.setAdapter(historyAdapter);
        // setHeight measures row 0, so it runs only when there is at least one history entry.
        if (!datas.isEmpty()) {
            setHeight();
        }

        // Returning false lets the EditText still handle the touch itself for focus and keyboard.
        // The history panel opens only if history exists and both panels are hidden.
        edit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edit.setCursorVisible(true);

                // 控制历史搜索框的显示/隐藏
                if (datas.size() > 0) {
                    if (historyLayout.getVisibility() == View.GONE && locationLayout.getVisibility() == View.GONE) {
                        historyLayout.setVisibility(View.VISIBLE);
                        line2.setVisibility(View.VISIBLE);
                        cancelBtn.setVisibility(View.VISIBLE);
                        historyLayout.setClickable(true);
                        locationLayout.setClickable(true);
                    }
                }
                return false;
            }
        });

        // The keyboard search key is routed to onEditorAction.
        edit.setOnEditorActionListener(this);

        // Touches on the history list go to onTouch, which hides the keyboard and handles the
        // scroll conflict.
        historyList.setOnTouchListener(this);

    }

    void initMap(Bundle savedInstanceState) {
        // The map view receives the saved state before the map is read or configured.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        mAmap = mapView.getMap();
        mAmap.getUiSettings().setZoomControlsEnabled(false);// 不显示默认放大缩小按钮
        mAmap.getUiSettings().setScaleControlsEnabled(false);// 不显示显示地图距离缩放
        // 通过CameraUpdate操作地图,animateCamera带动画效
        mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLocation, 16));
        minZoomLevel = (float) mAmap.getMinZoomLevel();// 获取当前地图可显示的比例尺最小级别
        maxZoomLevel = (float) mAmap.getMaxZoomLevel();// 获取当前地图可显示的比例尺最大级别
        mAmap.setOnMapLoadedListener(this);// 设置地图加载完毕监听事件
        mAmap.setOnMapClickListener(this);// 设置地图点击监听事件
        mAmap.setOnCameraChangeListener(this);// 设置地图视角变化监听事件
        // The location layer stays on until onDestroy turns it off.
        mAmap.setMyLocationEnabled(true); // 是否允许显示位置

        try {
            // 1.地图搜索
            mGeoCoder = new GeocodeSearch(this);
            mGeoCoder.setOnGeocodeSearchListener(this);// 设置地理编码查询监听事件
        } catch (AMapException e) {
            // If construction fails, mGeoCoder stays null and onMapClick returns early without
            // geocoding.
            e.printStackTrace();
        }

        // A range of 0 to 20, starting at 16, matches the zoom 16 used for the first camera move
        // above.
        verticalSeekbar.setMax(20);
        verticalSeekbar.setProgress(16);

        verticalSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
    }

    /**
     * Maps seek-bar progress straight to a zoom level, one step per unit.
     */
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Changes made in code are ignored, so only the user moves the camera from here.
            if (!fromUser) {
                return;
            }
            // Progress 12 animates the camera to zoom 12. The camera callback then sets the
            // progress from code, and the fromUser check ignores that change.
            mAmap.animateCamera(CameraUpdateFactory.zoomTo(progress));

            // A toast appears at either end of the range, but the camera has already been asked to
            // zoom.
            if (progress <= 0) {
                ToastUtil.showShort("已缩小至最低级别");
            }

            if (progress >= 20) {
                ToastUtil.showShort("已放大至最高级别");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar p1) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar p1) {
        }
    }

    /**
     * 返回.
     */
    void backBtn() {
        // Tells the caller that no place was chosen.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 搜索取消
     */
    void cancelBtn() {
        // Hides the keyboard and cursor, hides both panels, clears the text and makes the panels
        // unclickable again, undoing what the edit touch handler set.
        AndroidUtil.softInputStateHidden(StationActivity.this);
        edit.setCursorVisible(false);

        // 隐藏列表
        historyLayout.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        edit.setText("");

        historyLayout.setClickable(false);
        locationLayout.setClickable(false);
    }

    /**
     * 清空搜索记录
     */
    void clearBtn() {

        // 清空所有历史
        historyDao.deleteAll();

        // 刷新
        datas = historyDao.queryAll();
        // Re-queries rather than clearing in memory, so the adapter matches the database after
        // deleteAll.
        historyAdapter.setDatas(datas);
        // Hides the panel. The edit touch handler won't reopen it while datas has no entries.
        historyLayout.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);

    }

    /**
     * 地图定位
     */
    void locationBtn() {

        // The seek bar is synced before the checks, so it updates even when the checks below
        // return early.
        verticalSeekbar.setProgress((int) mAmap.getCameraPosition().zoom);

        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }

        // A stored latitude equal to Double.MIN_VALUE is treated as no stored location.
        if (Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            return;
        }

        mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs
                .lonitude().get()));
        // Moves to zoom 18, closer than the 16 used when the screen opens.
        mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLocation, 18));// 到达目标位置

    }

    /**
     * 切换实时路况
     */
    void trafficBtn() {
        isTrafficEnabled = (isTrafficEnabled == true ? false : true);
        if (isTrafficEnabled) {
            trafficBtn.setImageResource(R.mipmap.ico_map_traffic_select);
            ToastUtil.showShort("开启实时路况");
        } else {
            trafficBtn.setImageResource(R.mipmap.ico_map_traffic);
            ToastUtil.showShort("关闭实时路况");
        }
        mAmap.setTrafficEnabled(isTrafficEnabled);// 显示实时交通状况
    }

    /**
     * 恢复地图
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking follows the activity lifecycle.
        MobclickAgent.onResume(this);
        mapView.onResume();
    }

    /***
     * 暂停地图
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pending toasts are cancelled so they don't show over other screens.
        ToastUtil.cancelAll();
        mapView.onPause();
    }

    /***
     * 销毁地图
     */
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes, so it isn't left attached to a
        // finished window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        // The location layer is turned off before the map view is destroyed.
        mAmap.setMyLocationEnabled(false);// 是否允许显示位置
        mapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        // Traffic is applied once loading finishes, reflecting the current toggle state.
        mAmap.setTrafficEnabled(isTrafficEnabled);// 显示实时交通状况
    }

    /**
     * 地图上点击,地址反查分析
     */
    @Override
    public void onMapClick(LatLng pinPoint) {

        // Same guards as locationBtn: a tap does nothing without a network or a stored location,
        // even though the query uses the tapped point.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }

        if (Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            return;
        }

        // Covers the case where GeocodeSearch failed to construct in initMap.
        if (mGeoCoder == null) {
            return;
        }

        // The dialog is closed in onRegeocodeSearched whatever the outcome.
        startProgressDialog("正在查找...");

        // 清除地图上所有覆盖物
        mAmap.clear();
        // 标记经纬度
        mAmap.addMarker(new MarkerOptions().position(pinPoint).icon(
                BitmapDescriptorFactory.fromResource(R.mipmap.ico_location_big)));
        // 自动移动到地图中间
        mAmap.animateCamera(CameraUpdateFactory.newLatLng(pinPoint));
        // 2.坐标搜索
        LatLonPoint latLonPoint = new LatLonPoint(pinPoint.latitude, pinPoint.longitude);

        // Looks up the address within a 200 metre radius of the tapped point, in AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);

        // Asynchronous; the answer arrives in onRegeocodeSearched.
        mGeoCoder.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onRegeocodeSearched(final RegeocodeResult result, int i) {
        // Any result closes the dialog; an unsuccessful one then shows nothing more.
        stopProgressDialog();
        if (result != null && i == 1000) {
            // Shows the formatted address. Confirming returns it only when the city contains
            // "哈尔滨"; otherwise the user stays on the map.
            AlertDialog builder = new AlertDialog.Builder(this)//
                    .setTitle("")//
                    .setMessage(result.getRegeocodeAddress().getFormatAddress())//
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 跳转地址
                            if (result.getRegeocodeAddress().getCity().contains("哈尔滨")) {
                                Intent data = new Intent();
                                data.putExtra("name", result.getRegeocodeAddress().getFormatAddress());
                                // The returned coordinates are the centre of the first AOI, or
                                // the tapped point when there is no AOI.
                                LatLonPoint point = result.getRegeocodeAddress().getAois().isEmpty() ? result
                                        .getRegeocodeQuery().getPoint() : result.getRegeocodeAddress().getAois()
                                        .get(0).getAoiCenterPoint();
                                // The caller receives the address text with RESULT_OK, and the
                                // activity then finishes.
                                data.putExtra("latitude", point.getLatitude());
                                data.putExtra("longitude", point.getLongitude());
                                setResult(RESULT_OK, data);

                                dialog.dismiss();
                                finish();
                            } else {
                                // A place outside that city only shows a toast; the activity stays
                                // open.
                                ToastUtil.showShort("请选择哈尔滨市内的地点");
                                dialog.dismiss();
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling only closes the dialog; the marker stays on the map.
                            dialog.dismiss();
                        }
                    }).create();
            builder.show();
        }

    }

    /**
     * Shared by the three search paths and read when results arrive, so a newer search overwrites
     * the title of an older one.
     */
    private String stationName;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the IME search action is handled; other actions return false and are left to the
        // system.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AndroidUtil.softInputStateHidden(this);

            stationName = edit.getText().toString().trim();

            // After trim, input made only of spaces counts as empty. Returning true consumes the
            // key without searching.
            if (TextUtils.isEmpty(stationName) || TextUtils.equals(stationName, "")) {
                ToastUtil.showShort("请输入搜索内容");
                return true;
            }

            // Without a network, neither the history nor the search is touched.
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
                return true;
            } else {

                // 查询是否已有该历史记录
                DBHistoryModel history = historyDao.queryByKeyword(stationName);

                // History is keyed by the keyword text: an existing entry only gets a new time.
                if (history != null) {
                    // 如果存在更新时间
                    history.setCreateTime(System.currentTimeMillis());
                    historyDao.updateHistory(history);
                } else {
                    // 如果不存在插入
                    DBHistoryModel model = new DBHistoryModel(stationName, System.currentTimeMillis());
                    historyDao.addHistory(model);
                }

                datas = historyDao.queryAll();
                historyAdapter.setDatas(datas);

                setHeight();

                // 显示相关搜索栏
                historyLayout.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
            }

            // The dialog opens after the history update and before the asynchronous search starts.
            startProgressDialog("正在搜索...");

            BusStationQuery bsQuery = new BusStationQuery(stationName, "0451");
            try {
                // 初始化站点查询
                mPoiSearch = new BusStationSearch(this, bsQuery);
                // 设置查询监听
                mPoiSearch.setOnBusStationSearchListener(this);
                // 根据名字开始异步查询
                mPoiSearch.searchBusStationAsyn();
            } catch (AMapException e) {
                e.printStackTrace();
                stopProgressDialog();
            }

            // Marks the search action as consumed so the IME takes no default action.
            handled = true;
        }

        return handled;
    }

    // 点击搜索历史事件
    void historyList(DBHistoryModel item) {
        // The keyboard is hidden even when the network check below fails.
        AndroidUtil.softInputStateHidden(StationActivity.this);

        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }

        // 更新历史时间
        item.setCreateTime(System.currentTimeMillis());
        // The tapped entry only gets a new time, so it moves up in the order without being
        // duplicated.
        historyDao.updateHistory(item);
        // 刷新数据集
        datas = historyDao.queryAll();
        historyAdapter.setDatas(datas);

        // 查询内容也变为选中项
        edit.setText(item.getKeyword());
        // Puts the cursor at the end of the filled-in keyword.
        edit.setSelection(item.getKeyword().length());

        stationName = item.getKeyword();

        startProgressDialog("正在搜索...");

        // The tapped keyword is searched as is, with the same fixed second argument as the other
        // paths.
        BusStationQuery bsQuery = new BusStationQuery(item.getKeyword(), "0451");
        try {
            // 初始化站点查询
            mPoiSearch = new BusStationSearch(this, bsQuery);
            // 设置查询监听
            mPoiSearch.setOnBusStationSearchListener(this);
            // 根据名字开始异步查询
            mPoiSearch.searchBusStationAsyn();

        } catch (AMapException e) {
            e.printStackTrace();
            stopProgressDialog();
        }
    }

    /**
     * 隐藏键盘，并处理列表与父布局的滑动冲突
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Any touch on a listened list hides the keyboard and cursor first.
        AndroidUtil.softInputStateHidden(StationActivity.this);
        edit.setCursorVisible(false);

        // For either list id, the parent is asked not to intercept touches, so the list can scroll
        // inside a scrolling parent. ACTION_UP gives control back to the parent.
        if (v.getId() == R.id.locationList || v.getId() == R.id.historyList) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    // 当手指离开的时候，让父布局重新拿到触摸权
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }

        // Returning false leaves scrolling and item clicks to the ListView itself.
        return false;
    }

    /**
     * 设置历史记录高度.
     */
    void setHeight() {

        // Row height comes from measuring row 0 with unspecified size. With a 48px row, 5 entries
        // give 240px, and 12 entries are capped at 8 rows (384px), so the list scrolls.
        int count = historyAdapter.getCount();

        if (count > 8) {
            // 如果count大于8,高度为8 * 高度
            View temp = historyAdapter.getView(0, null, historyList);
            temp.measure(0, 0);

            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, temp.getMeasuredHeight()
                    * 8);
            // Both branches add a top margin of 5 pixels.
            params.topMargin = 5;
            historyList.setLayoutParams(params);

        } else {
            // 高度为count * 高度
            View temp = historyAdapter.getView(0, null, historyList);
            temp.measure(0, 0);

            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, temp.getMeasuredHeight()
                    * count);
            params.topMargin = 5;
            historyList.setLayoutParams(params);
        }
    }

    /**
     * 加载一个默认查询dialog.
     *
     * @param message
     */
    protected final void startProgressDialog(String message) {
        // Built only once; later calls just replace the message and show the dialog if it is
        // hidden.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.dialog);

            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_progress, null);

            progressDialog.setContentView(view);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        TextView textMsg = (TextView) progressDialog.findViewById(R.id.tv_dlg_msg);
        textMsg.setText(message);
        // Neither the back key nor an outside touch can close it, so it stays until
        // stopProgressDialog or onDestroy.
        progressDialog.setCancelable(false);
        // Keeps an already visible dialog from being shown a second time.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 关闭dialog.
     */
    protected final void stopProgressDialog() {

        if (progressDialog != null) {
            // Safe to call with no dialog yet, since the null check skips it; a cancelled dialog
            // can be shown again later.
            progressDialog.cancel();
        }
    }

}
