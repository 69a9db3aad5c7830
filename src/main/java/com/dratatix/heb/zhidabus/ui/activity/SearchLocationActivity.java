/*
 * Lets the user pick a location by keyword search (typed or spoken) or by tapping the map, and
 * returns the chosen name, latitude and longitude to the calling activity as its result. onCreate
 * runs afterViews, which loads the hint, stored history and last saved position before it builds
 * the map, geocoder and POI searcher, then sets up the views; later steps rely on that order.
 * Typed and spoken keywords are added to the history table or get their timestamp refreshed, and
 * so does a tapped history entry. The list is then reloaded, the shared progress dialog is shown
 * and an asynchronous POI search starts, whose callback fills the result list. A map tap drops a
 * marker and starts reverse geocoding, whose callback asks for confirmation before returning the
 * point.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.db.dao.HistoryDao;
import com.dratatix.heb.zhidabus.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabus.ui.adapter.HistoryListAdapter;
import com.dratatix.heb.zhidabus.ui.adapter.LocationListAdapter;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.DialogUtil;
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

public class SearchLocationActivity extends BaseSkinActivity implements AMap.OnMapLoadedListener, AMap.OnMapClickListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, TextView.OnEditorActionListener,
        PoiSearch.OnPoiSearchListener, View.OnTouchListener, InitListener, RecognizerDialogListener, DialogUtil.DialogCallBack {

    EditText edit;
    Button clearBtn;
    ImageView sayBtn;
    ListView locationList;
    ListView historyList;
    ImageView cancelBtn;
    RelativeLayout historyLayout;
    RelativeLayout locationLayout;
    ImageButton typeBtn;
    ImageButton trafficBtn;
    MapView mapView;
    View line2;
    Button zoomInBtn;
    Button zoomOutBtn;
    VerticalSeekBar verticalSeekbar;
    /**
     * Holds the text size setting and the last saved latitude and longitude as raw long bits,
     * which are decoded with Double.longBitsToDouble wherever they are read.
     */
    Prefs_ prefs;
    /**
     * Keyword history store; rows are looked up by keyword, so a repeated search updates one row
     * instead of adding a second.
     */
    HistoryDao historyDao;

    private AMap mAMap;
    /**
     * Read from the map once in initMap; the zoom buttons stop at these limits and
     * onCameraChangeFinish snaps the seek bar to the minimum.
     */
    private float minZoomLevel;
    private float maxZoomLevel;
    /**
     * True while the map shows the normal layer; typeBtn flips this flag and the map type
     * together.
     */
    boolean isNormal = true;
    /**
     * Zoom of the last finished camera move, mirrored onto the seek bar as a truncated int.
     */
    private float mZoomLevel;
    /**
     * Camera target at start and on locationBtn, rebuilt from prefs each time it is needed.
     */
    private LatLng mCurrentLocation;
    private GeocodeSearch mGeoCoder;
    private PoiSearch mPoiSearch;
    /**
     * Backing list for the POI result adapter; cleared and refilled on every search result.
     */
    private List<PoiItem> poiList;
    private HistoryListAdapter historyAdapter;
    /**
     * Traffic layer state, applied again in onMapLoaded so a toggle made before the map loads is
     * kept.
     */
    private boolean isTrafficEnabled = false;
    /**
     * Current history rows; reassigned from the DAO after every change and handed to
     * historyAdapter, whose row count drives setHeight.
     */
    private List<DBHistoryModel> datas = new ArrayList<>();
    LinearLayout.LayoutParams params;
    /**
     * One progress dialog, created lazily and reused by every search; each search shows it and
     * each search callback cancels it.
     */
    protected Dialog progressDialog;
    /**
     * Partial speech results keyed by their sn value; LinkedHashMap keeps arrival order so the
     * joined text reads in order, and a repeated sn replaces its earlier text.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    /**
     * Hint for the search field, taken from the intent extra or a default prompt.
     */
    private String descriptionStr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search);
        afterViews(savedInstanceState);//模拟注解
    }

    /**
     * Order matters: initData sets mCurrentLocation, which initMap uses for the first camera move,
     * and loads datas, which initViews gives to the history adapter. The saved text size is
     * applied to clearBtn and edit with base size 15.
     */
    void afterViews(Bundle savedInstanceState) {
        ChangeTxtSizeUtil.simpleChange(prefs.sysTxtSize().get(), clearBtn, edit, 15);
        PushAgent.getInstance(this).onAppStart();
        initData();
        initMap(savedInstanceState);
        initViews();
    }

    /**
     * Callback of the confirmation dialog opened by clearBtn: deletes every history row, reloads
     * the list from the DAO and hides the history panel with its divider and cancel button.
     */
    @Override
    public void choose(Object obj) {
        historyDao.deleteAll();
        datas = historyDao.queryAll();
        historyAdapter.setDatas(datas);
        historyLayout.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
    }

    void zoomInBtn() {//放大
        // The current zoom is compared with the limit directly, so zooming in is refused only
        // once the maximum has been reached.
        if (mAMap.getCameraPosition().zoom >= maxZoomLevel) {
            ToastUtil.showShort("已放大至最高级别");
        } else {
            // zoomIn steps one level; the camera callback then moves the seek bar to match.
            mAMap.animateCamera(CameraUpdateFactory.zoomIn());
        }
    }

    void zoomOutBtn() {//缩小
        // The same rule applies here: zooming out is refused only once the minimum has been
        // reached.
        if (mAMap.getCameraPosition().zoom <= minZoomLevel) {
            ToastUtil.showShort("已缩小至最低级别");
        } else {
            mAMap.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }

    /**
     * The button shows the icon of the mode a tap switches to, so it shows the satellite icon
     * while the map is normal.
     */
    void typeBtn() {//切换模式
        isNormal = !isNormal;
        if (isNormal) {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_satellite);
            mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        } else {
            typeBtn.setBackgroundResource(R.mipmap.ico_type_normal);
            mAMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        }
    }

    void sayBtn() {//语音搜索
        testPermission();
    }

    /**
     * Voice input starts at once only if RECORD_AUDIO is already granted; otherwise the permission
     * is requested and the flow continues in onRequestPermissionsResult.
     */
    public void testPermission() {
        //判断是否有录音的权限
        int checkRecroed = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO);
        if (checkRecroed == PackageManager.PERMISSION_GRANTED) {//已开启
            okPermission();
        } else {//去获取该权限
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.RECORD_AUDIO},//申请录音权限
                    REQUESTPERMISSION//请求码
            );
        }
    }

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    public static final int REQUESTPERMISSION = 1;//请求码

    //申请权限的结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code from testPermission is handled; an empty grantResults, which
        // happens when the request is interrupted, counts as a denial.
        if (requestCode == REQUESTPERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                okPermission();
            } else {//拒绝
                ToastUtil.showShort("获取权限失败，请进入设置页面手动授予权限");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the speech dialog for Mandarin Chinese. Clearing mIatResults first keeps text from an
     * earlier session out of the new one. Results arrive in onResult and failures in onError.
     */
    public void okPermission() {
        mIatResults.clear();
        RecognizerDialog mDialog = new RecognizerDialog(this, this);
        mDialog.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        mDialog.setParameter(SpeechConstant.ACCENT, "mandarin");
        //设置监听
        mDialog.setListener(this);
        mDialog.show();
    }

    @Override
    public void onError(SpeechError speechError) {
        Log.i("Voice", "onError " + speechError.getErrorDescription());
        // Only this error code gets a toast, which asks the user to check the recording
        // permission; other errors are just logged.
        if (speechError.getErrorCode() == 20006) {
            ToastUtil.showShort("请检查录音权限是否开启");
        }
    }

    /**
     * Called for each partial result: the piece's text is stored under its sn and the whole text
     * is rebuilt from all stored pieces each time. If the JSON cannot be parsed, sn stays null and
     * the text is stored under the null key.
     */
    @Override
    public void onResult(RecognizerResult recognizerResult, boolean islast) {
        Log.i("Voice", "onResult " + recognizerResult.getResultString());
        String text = JsonParser.parseIatResult(recognizerResult.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        Log.i("Voice", "" + resultBuffer.toString());
        // Only the final piece triggers a search, after all Chinese full stops are removed; spoken
        // text ending in 。 becomes the bare keyword.
        if (islast) {
            Log.i("Voice", "last result " + resultBuffer.toString());
            String queryStrig = resultBuffer.toString().replace("。", "");
            Log.i("Voice", "last result " + queryStrig);
            // Without network the keyword is neither put in the field nor saved.
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
                return;
            }
            edit.setText(queryStrig);
            DBHistoryModel dbHistoryModel = historyDao.queryByKeyword(queryStrig);
            if (dbHistoryModel != null) {
                dbHistoryModel.setCreateTime(System.currentTimeMillis());
                historyDao.updateHistory(dbHistoryModel);
            } else {
                DBHistoryModel model = new DBHistoryModel(queryStrig, System.currentTimeMillis());
                historyDao.addHistory(model);
            }
            datas = historyDao.queryAll();
            historyAdapter.setDatas(datas);
            setHeight();
            historyLayout.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            startProgressDialog("正在搜索...");
            // Same query as in onEditorAction: the keyword, an empty type and the fixed city value
            // used for every search in this class.
            PoiSearch.Query query = new PoiSearch.Query(queryStrig, "", "0451");
            mPoiSearch.setQuery(query);
            mPoiSearch.searchPOIAsyn();
        }

    }


    @Override
    public void onInit(int i) {
        Log.i("Voice", "onInit, code = " + i);
    }

    /**
     * Maps seek bar progress straight to zoom level, so progress 16 means zoom 16. fromUser is
     * ignored, so the setProgress calls in locationBtn and onCameraChangeFinish also animate the
     * camera whenever they change the value.
     */
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mAMap.animateCamera(CameraUpdateFactory.zoomTo(progress));
            // The thresholds 3 and 19 are fixed numbers, independent of the map limits read in
            // initMap.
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
     * datas is loaded here, before initViews builds the history adapter from it.
     */
    void initData() {
        descriptionStr = getIntent().getStringExtra("descriptionStr");
        if (TextUtils.isEmpty(descriptionStr)) {
            descriptionStr = "请输入位置或点击地图选择位置";
        }
        datas = historyDao.queryAll();
        poiList = new ArrayList<>();
        // The stored values are raw long bits; decoding them gives the last saved position, used
        // as the first camera target.
        mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get()));
        // Missing network only triggers a warning here; startup continues.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        }
    }

    void initViews() {
        if (!TextUtils.isEmpty(descriptionStr)) {
            edit.setHint(descriptionStr);
        }
        historyAdapter = new HistoryListAdapter(this, datas);
        historyList.setAdapter(historyAdapter);
        // setHeight measures the first row, so it is only called when there is history.
        if (!datas.isEmpty()) {
            setHeight();
        }

        // Tapping the field reopens the history panel when there is history and neither panel is
        // showing; returning false lets the EditText still handle the touch for focus and cursor.
        edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edit.setCursorVisible(true);
                if (datas.size() > 0 && historyLayout.getVisibility() == View.GONE && locationLayout.getVisibility() == View.GONE) {
                    historyLayout.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    historyLayout.setClickable(true);
                    locationLayout.setClickable(true);
                }
                return false;
            }
        });
        edit.setOnEditorActionListener(this);
        locationList.setOnTouchListener(this);
        historyList.setOnTouchListener(this);
        // The keyboard is forced open on entry, and the history panel is shown at once under the
        // same rule as the touch listener.
        AndroidUtil.softInputShowForced(this, edit);
        if (datas.size() > 0 && historyLayout.getVisibility() == View.GONE && locationLayout.getVisibility() == View.GONE) {
            historyLayout.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            historyLayout.setClickable(true);
            locationLayout.setClickable(true);
        }

    }

    /**
     * mapView.onCreate gets the saved state before the map is read, in line with the lifecycle
     * calls forwarded in onResume, onPause and onDestroy. Needs mCurrentLocation from initData.
     */
    void initMap(Bundle savedInstanceState) {
        //1、显示地图
        mapView.onCreate(savedInstanceState);
        mAMap = mapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);//隐藏控制缩放的加减号
        mAMap.getUiSettings().setScaleControlsEnabled(false);//隐藏比例
        // Starting zoom 16 matches the seek bar progress set at the end of this method.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLocation, 16));//移动镜头
        minZoomLevel = mAMap.getMinZoomLevel();
        maxZoomLevel = mAMap.getMaxZoomLevel();
        mAMap.setOnMapLoadedListener(this);
        mAMap.setOnMapClickListener(this);
        mAMap.setOnCameraChangeListener(this);

        //2、地图逆地理编码
        try {
            // If construction throws, mGeoCoder stays null and onMapClick skips reverse geocoding.
            mGeoCoder = new GeocodeSearch(getApplicationContext()); // GeocodeSearch初始化
            mGeoCoder.setOnGeocodeSearchListener(this);
        } catch (AMapException e1) {
            e1.printStackTrace();
        }

        //3、地图关键字查询
        PoiSearch.Query query = new PoiSearch.Query("", "", "0451");
        // The searcher starts with an empty keyword; each search sets its own query before
        // searchPOIAsyn.
        try {
            mPoiSearch = new PoiSearch(this, query);
            mPoiSearch.setOnPoiSearchListener(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        //设置SeekBar 事件监听器
        verticalSeekbar.setMax(20);
        // With max 20 the progress can reach the listener's upper threshold of 19.
        verticalSeekbar.setProgress(16);
        verticalSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
    }

    /**
     * Result code 0 is RESULT_CANCELED, so the caller receives no location.
     */
    void backBtn() {
        setResult(0);
        finish();
    }

    /**
     * Resets the search UI: hides the keyboard and both panels, empties the field and stops the
     * panels from taking clicks.
     */
    void cancelBtn() {
        AndroidUtil.softInputStateHidden(this);
        edit.setCursorVisible(false);
        historyLayout.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        edit.setText("");
        historyLayout.setClickable(false);
        locationLayout.setClickable(false);
    }

    /**
     * Confirming leads to choose, which deletes all history.
     */
    void clearBtn() {
        DialogUtil.showNormalDialog(this, "", "您确认清空历史记录么", this);
    }

    /**
     * Syncs the seek bar to the current zoom first. Then, with network and a saved position,
     * recentres at zoom 18 on the position read fresh from prefs.
     */
    void locationBtn() {//定位
        verticalSeekbar.setProgress((int) mAMap.getCameraPosition().zoom);
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        // Double.MIN_VALUE in prefs marks that no position was saved, so the user is asked to
        // allow location access.
        if (Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            return;
        }
        mCurrentLocation = new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get()));
        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLocation, 18));//移动镜头
    }

    /**
     * Toggles the flag, swaps the icon, toasts the new state and applies it to the map.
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


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        ToastUtil.cancelAll();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        // Map teardown follows the activity's own destroy, and mapView.onDestroy is the last
        // lifecycle call forwarded.
        mAMap.setMyLocationEnabled(false);// 设置false，关闭定位图层
        mapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {//加载完地图执行
        mAMap.setTrafficEnabled(isTrafficEnabled);
    }

    /**
     * Needs network and a saved position, as locationBtn does. mAMap.clear removes the previous
     * marker, so only the tapped point stays marked.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        if (Double.longBitsToDouble(prefs.latitude().get()) == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            return;
        }
        mAMap.clear();
        BitmapDescriptor dps = BitmapDescriptorFactory.fromResource(R.mipmap.nav_postion_red);
        mAMap.addMarker(new MarkerOptions().position(latLng).icon(dps));//添加图标点
        mAMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));

        if (mGeoCoder != null) {
            LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
            // Reverse geocodes the tapped point with radius 25 in AMap coordinates; the answer
            // arrives in onRegeocodeSearched.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 25, GeocodeSearch.AMAP);
            mGeoCoder.getFromLocationAsyn(query); //异步逆地理编码，结果在onRegeocodeSearched回调
        }
        // onRegeocodeSearched closes this dialog whatever the result code.
        startProgressDialog("正在查找...");
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Runs after every camera move, including those started by the buttons and the seek bar. The
     * cast truncates: zoom 17.8 sets progress 17, and if that differs from the bar's value the
     * seek bar listener animates the map to zoom 17.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        mZoomLevel = mAMap.getCameraPosition().zoom;
        verticalSeekbar.setProgress((int) mZoomLevel);
        // At zoom 3 or below the bar is held at the map's minimum level, so the seek bar listener
        // starts no further zoom.
        if (mZoomLevel <= 3) {
            verticalSeekbar.setProgress((int) minZoomLevel);
            ToastUtil.showShort("已缩小至最低级别");
        } else if (mZoomLevel >= 19) {
            ToastUtil.showShort("已放大至最高级别");
        }
    }

    /**
     * Shows the formatted address in a confirmation dialog. On OK, the place is returned only if
     * its city contains 哈尔滨; the coordinates sent back are the tapped point from the query, not a
     * point of the address. Any other city gets a toast and the picker stays open.
     */
    @Override
    public void onRegeocodeSearched(final RegeocodeResult result, int rCode) {
        stopProgressDialog();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null) {
                if (rCode == 1000) {
                    final RegeocodeAddress geocodeAddress = result.getRegeocodeAddress();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("").setMessage(geocodeAddress.getFormatAddress()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (geocodeAddress.getCity().contains("哈尔滨")) {
                                Intent intent = new Intent();
                                intent.putExtra("name", geocodeAddress.getFormatAddress());
                                LatLonPoint latLonPoint = result.getRegeocodeQuery().getPoint();
                                intent.putExtra("latitude", latLonPoint.getLatitude());
                                intent.putExtra("longitude", latLonPoint.getLongitude());
                                setResult(RESULT_OK, intent);
                                dialog.dismiss();
                                finish();
                            } else {
                                ToastUtil.showShort("请选择哈尔滨市内的地点");
                                dialog.dismiss();
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog ad = builder.create();
                    ad.show();
                }
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * A null result hides the result list. Otherwise the result POIs replace poiList, a new
     * adapter is set, and the result list takes the history panel's place.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        stopProgressDialog();
        if (result == null) {
            ToastUtil.showShort("搜索不到相关内容");
            locationLayout.setVisibility(View.GONE);
            return;
        }
        poiList.clear();
        for (PoiItem item : result.getPois()) {
            poiList.add(item);
        }
        LocationListAdapter locationListAdapter = new LocationListAdapter(this, poiList);
        locationList.setAdapter(locationListAdapter);
        locationLayout.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
        line2.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * Handles only the keyboard's search action and returns true for it, so no default action also
     * runs; other actions return false. Empty or whitespace-only input, or missing network, stops
     * before anything is saved.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AndroidUtil.softInputStateHidden(this);
            String s = edit.getText().toString().trim();
            if (TextUtils.isEmpty(s) || TextUtils.equals(s, "")) {
                ToastUtil.showShort("请输入搜索内容");
                return true;
            }
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtil.showShort("网络异常");
                return true;
            }
            //保存数据,如果有相同的则更新时间以置顶,如果没有则添加
            DBHistoryModel dbHistoryModel = historyDao.queryByKeyword(s);
            if (dbHistoryModel != null) {
                dbHistoryModel.setCreateTime(System.currentTimeMillis());
                historyDao.updateHistory(dbHistoryModel);
            } else {
                DBHistoryModel model = new DBHistoryModel(s, System.currentTimeMillis());
                historyDao.addHistory(model);
            }
            // Reloaded after the upsert so the list reflects the new timestamp; setHeight then
            // resizes the list to the new row count.
            datas = historyDao.queryAll();
            historyAdapter.setDatas(datas);
            setHeight();
            historyLayout.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            startProgressDialog("正在搜索...");
            PoiSearch.Query query = new PoiSearch.Query(s, "", "0451");
            mPoiSearch.setQuery(query);
            mPoiSearch.searchPOIAsyn();
            return true;
        }
        return false;
    }

    /**
     * Returns a picked POI with the same extras as the map-tap path: its title, latitude and
     * longitude.
     */
    void locationList(PoiItem poiItem) {
        Intent intent = new Intent();
        intent.putExtra("name", poiItem.getTitle());
        intent.putExtra("latitude", poiItem.getLatLonPoint().getLatitude());
        intent.putExtra("longitude", poiItem.getLatLonPoint().getLongitude());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Runs a stored keyword again: refreshes its timestamp, puts it in the field with the cursor
     * at the end and starts a POI search. Without network nothing changes.
     */
    void historyList(DBHistoryModel dbHistoryModel) {
        AndroidUtil.softInputStateHidden(this);
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
            return;
        }
        //更新时间以置顶
        dbHistoryModel.setCreateTime(System.currentTimeMillis());
        historyDao.updateHistory(dbHistoryModel);
        datas = historyDao.queryAll();
        historyAdapter.setDatas(datas);

        edit.setText(dbHistoryModel.getKeyword());
        edit.setSelection(dbHistoryModel.getKeyword().length());
        startProgressDialog("正在搜索...");
        PoiSearch.Query query = new PoiSearch.Query(dbHistoryModel.getKeyword(), "", "0451");
        mPoiSearch.setQuery(query);
        mPoiSearch.searchPOIAsyn();
    }

    /**
     * 开启提示框
     */
    protected final void startProgressDialog(String dlgmsg) {
        // Created once and reused; later calls only change the message. Because
        // setCancelable(false) stops back from closing it, each caller relies on its search
        // callback to call stopProgressDialog.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.dialog);
            LayoutInflater mInflater = LayoutInflater.from(this);
            View v = mInflater.inflate(R.layout.dialog_progress, null);
            progressDialog.setContentView(v);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        TextView msg = (TextView) progressDialog.findViewById(R.id.tv_dlg_msg);
        msg.setText(dlgmsg);
        progressDialog.setCancelable(false);
        // A dialog that is already showing is not shown again, so back-to-back searches just
        // update its text.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    /**
     * cancel hides the dialog but keeps the instance for the next startProgressDialog.
     */
    protected final void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    /**
     * Shared by both result lists: any touch hides the keyboard and the field's cursor. The parent
     * may not intercept until ACTION_UP, so the list can scroll inside its scrolling container;
     * returning false keeps normal list handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AndroidUtil.softInputStateHidden(this);
        edit.setCursorVisible(false);
        if (v.getId() == R.id.locationList || v.getId() == R.id.historyList) {
            //屏蔽ScrollView对于ListView的touch拦截事件
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                //抬起时恢复父布局的touch拦截
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return false;
    }

    /**
     * Sizes the history list in whole rows from the first row's measured height, capped at 8 rows.
     * With rows 60 px high, 5 entries give 300 px and 12 entries give 480 px. measure(0, 0) passes
     * unspecified specs, so the row reports its natural height.
     */
    void setHeight() {
        int count = historyAdapter.getCount();
        if (count > 8) {
            View listItem1 = historyAdapter.getView(0, null, historyList);
            listItem1.measure(0, 0);// 计算子项的View的高
            int totalHeight = listItem1.getMeasuredHeight() * 8; //最多显示8项的高度
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight);
            params.topMargin = 5;
            //设置该ListView的显示参数
            historyList.setLayoutParams(params);
        } else {
            View listItem = historyAdapter.getView(0, null, historyList);
            listItem.measure(0, 0);// 计算子项的View的高
            int totalHeight = listItem.getMeasuredHeight() * count;
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight);
            params.topMargin = 5;
            //设置该ListView的显示参数
            historyList.setLayoutParams(params);
        }
    }


}
