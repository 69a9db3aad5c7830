/*
 * Shows the bus lines that pass one station and reloads them from a server every five seconds,
 * with menu actions to collect the station or share the screen. afterViews reads the intent extras
 * and the stored collect record, binds a LineSearchAdapter to the pull list and starts the
 * repeating runnable. loadData then calls scanZpbh when fromView is "zhanpai" and findStationRoute
 * otherwise; each sends a parameter map to the finder under request type 49 or 35.
 * onFindDataCallBack puts the returned list into findRouteList and the adapter and clears
 * isLoading. The adapter's current list feeds both the next findStationRoute request and the route
 * opened by a tapped row.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.dao.CollectDao;
import com.dratatix.heb.zhidabus.db.dao.LineDao;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.db.CollectLineModel;
import com.dratatix.heb.zhidabus.model.db.DBCollectModel;
import com.dratatix.heb.zhidabus.model.db.DBStationModel;
import com.dratatix.heb.zhidabus.model.db.LineModel;
import com.dratatix.heb.zhidabus.model.json.FindRouteData;
import com.dratatix.heb.zhidabus.model.json.FindRouteResult;
import com.dratatix.heb.zhidabus.ui.adapter.LineSearchAdapter;
import com.dratatix.heb.zhidabus.ui.view.MenuPopup;
import com.dratatix.heb.zhidabus.ui.view.PopupItemOnClickInterface;
import com.dratatix.heb.zhidabus.ui.view.plistview.PListView;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ShareUtil;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives server results through FinderCallBack, pull-to-refresh and load-more events through
 * PListViewListener, and menu choices through PopupItemOnClickInterface.
 */
public class StationListActivity extends BaseActivity implements FinderCallBack, PListView.PListViewListener, PopupItemOnClickInterface {

    PListView stationList;
    Prefs_ prefs;
    //要截屏的 layout
    RelativeLayout prllayout;
    TextView txt_xianlu;
    String title;

    List<DBStationModel> datas = new ArrayList<>();
    List<LineModel> list = new ArrayList<>();

    FinderController fc;


    String stationName;
    String city;
    boolean collectState;//收藏状态
    String station;
    LineDao lineDao;
    int size = 0;
    int index = 0;
    private LineSearchAdapter lineSearchAdapter;

    /**
     * Guards onRefresh only; the five-second runnable calls loadData whether or not a request is
     * pending.
     */
    private boolean isLoading = false;
    boolean isCollect;
    /**
     * Passed as the end time of every collect record this page creates.
     */
    String endTime = "9999";
    /**
     * The collect record for this station, found on entry or created by collectBtn; uncollecting
     * deletes it by its id.
     */
    DBCollectModel model;
    CollectDao collectDao;

    String fromView;

    /**
     * Runs once the views are bound, and reads title and prefs, which must already be set by then.
     */
    void afterViews() {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20.0F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14.0F);
        setRightBtnText("分享");
        city = prefs.city().get();
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        } else {
            setTitleText("站牌扫描");
        }
        Intent intent = getIntent();

        // The collect record is looked up only when a stationName extra is present; otherwise
        // isCollect keeps its default of false.
        if (!TextUtils.isEmpty(intent.getStringExtra("stationName"))) {
            //初始化是否收藏过
            model = collectDao.queryByStationName(intent.getStringExtra("stationName"));
            if (null == model) {
                isCollect = false;
            } else {
                // A record counts as collected only if it holds line data and has type 33, the
                // type collectBtn writes.
                if (model.getLineDatas() != null && model.getCollectType() == 33) {
                    isCollect = true;
                }
            }
            //记录原收藏状态
            collectState = isCollect;
        }
        fromView = intent.getStringExtra("fromView");
        // Pages opened by a station-sign scan hide the right button, so the menu with collect and
        // share cannot be opened.
        if (null != fromView && "zhanpai".equals(fromView)) {
            setTitleRightVisibility(View.INVISIBLE);//扫码打开的页面，放弃分享和收藏功能

        } else {
            setRightBtnText("");
            setRightBtn(R.mipmap.menu);

        }
        // The count shown is the number of route ids passed in, so three ids give "共查询到 3 条线路".
        if (null != fromView && "lineDetail".equals(fromView)) {//从线路来的，显示该站途径的线路
            txt_xianlu.setVisibility(View.VISIBLE);
            String[] routeIds = intent.getStringArrayExtra("routeIds");
            int count = routeIds.length;
            txt_xianlu.setText("途径 " + title + " 站点的线路，共查询到 " + count + " 条线路");

        }

        lineSearchAdapter = new LineSearchAdapter(this);
        stationList.setAdapter(lineSearchAdapter);
        stationList.setPullLoadEnable(true);//开启上拉加载
        stationList.setPListViewListener(this);
        stationList.startRefresh();
        // Sign-scan pages request data at once, without waiting for the first timed reload.
        if (null != fromView && "zhanpai".equals(fromView)) {
            //站牌编号查询
            scanZpbh();
        }
        // Schedules the first timed reload five seconds from now; the runnable then reposts
        // itself.
        handler.postDelayed(runnable, 5000);
    }

    @Override
    public void popupItemOnClick(int id) {
        // Dismisses the popup before acting, so the share dialog does not open on top of it.
        mMenuPopup.dismiss();
        switch (id) {
            case R.id.linearLayout1: {
                //收藏/取消收藏
                collectBtn();
                break;
            }
            case R.id.linearLayout2: {
                //分享
                showShareDialog();
                break;
            }
        }
    }

    private MenuPopup mMenuPopup;

    @Override
    public void onRightClickForLine(View view) {
        super.onRightClickForLine(view);
        // The popup is rebuilt on each click so it reflects the current isCollect, which
        // collectBtn may have toggled.
        mMenuPopup = new MenuPopup(this, this, isCollect);
        mMenuPopup.showPopupWindow(view);
    }

    //收藏按钮操作
    void collectBtn() {
        // Toggles first and then acts on the new state. Collecting builds a record from the intent
        // extras, and lat and lon fall back to 0 when they are missing.
        isCollect = !isCollect;
        if (isCollect) {
            Intent intent = getIntent();

            CollectLineModel collectLineModel = new CollectLineModel();
            collectLineModel.stationName = intent.getStringExtra("stationName");
            collectLineModel.routeList = intent.getStringArrayExtra("routeIds");
            collectLineModel.stationLat = intent.getDoubleExtra("lat", 0);
            collectLineModel.stationLon = intent.getDoubleExtra("lon", 0);
            // Keeps the new record in model so a later uncollect on this page deletes this exact
            // row.
            model = new DBCollectModel(null, endTime, System.currentTimeMillis(), collectLineModel, 33);
            model.setUser_id("nouserid");
            collectDao.addCollect(model);
            ToastUtil.showShort("已收藏");

        } else {
            ToastUtil.showShort("已取消");
            // Deletes the current record, whether it was collected on entry or on this page.
            if (null != model) {//删除当前的收藏记录

                collectDao.deleteById(model.getId());
            }
        }
    }


    void shareBtn() {
    }

    /**
     * Subtracts one from the list position before indexing, so list row 1 opens findRouteList
     * index 0.
     */
    void stationList(int position) {
        //点击站点列表，查看该线路的行车情况

        clickItem(position - 1);
    }

    void clickItem(int position) {
        if (!AndroidUtil.isNetworkConnected(this)) {
            //没有网络，不加载数据
            ToastUtil.showShort("网络异常");
            return;
        }

        //从站点查询线路后，进入线路详情
        Intent intent = new Intent(this, LineDetailActivity_.class);

        // Sends the route id as a string, its direction and the page title with a trailing space.
        intent.putExtra("routeId", String.valueOf(lineSearchAdapter.findRouteList.get(position).getId()));
        intent.putExtra("direction", lineSearchAdapter.findRouteList.get(position).getDirection());
        intent.putExtra("stationName", title + " ");
        startActivity(intent);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces list with an empty list on every resume.
        list = new ArrayList<>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending runnable so the five-second reload stops with the activity.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onRefresh() {
        System.out.println("onRefresh");
        //重新加载数据，重新规划路线

        if (!AndroidUtil.isNetworkConnected(this)) {
            //没有网络，不加载数据
            ToastUtil.showShort("网络异常");
            stationList.onLoadFinish();

            return;
        }
        // Skips a manual refresh while a request is pending. isLoading is cleared in
        // onFindDataCallBack and onFailedCallBack.
        if (!isLoading) {
            loadData();
        }
    }

    private Handler handler = new Handler();
    /**
     * Runs on the main-thread handler and reposts itself after each run, so a reload happens about
     * every five seconds until onDestroy.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadData();
            //每5秒执行一次runnable.
            handler.postDelayed(this, 5000);
        }
    };

    void loadData() {
        // Set before the early returns, so a failed network check leaves it true.
        isLoading = true;

        if (!AndroidUtil.isNetworkConnected(this)) {
            //没有网络，不加载数据
            ToastUtil.showShort("网络异常");
            return;
        }

        // Latitude is stored in prefs as the long bit pattern of a double and decoded here.
        // Double.MIN_VALUE is read as no location, which stops the load and clears isLoading.
        double latitude = Double.longBitsToDouble(prefs.latitude().get().longValue());
        if (latitude == Double.MIN_VALUE) {
            ToastUtil.showShort("请在设置中打开允许访问我的位置信息");
            isLoading = false;
            stationList.onLoadFinish();
            return;
        }
        if (null != fromView && "zhanpai".equals(fromView)) {
            //站牌编号查询
            scanZpbh();
        } else {
            findStationRoute();
        }
    }

    /**
     * No paging is done; loading more only closes the progress dialog and the list footer.
     */
    @Override
    public void onLoadMore() {
        //加载更多
        stopProgressDialog();
        stationList.onLoadFinish();
        System.out.println("onLoadMore");

    }

    /**
     * Builds the station query from the intent's route ids and station name plus the stored
     * coordinates, which are sent as strings.
     */
    void findStationRoute() {
        Map<String, Object> param = new HashMap<>();
        Intent intent = getIntent();
        param.put("routeIds", intent.getStringArrayExtra("routeIds"));
        param.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get().longValue())));
        param.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get().longValue())));
        //站点名称
        param.put("stationName", intent.getStringExtra("stationName"));

        // When the adapter already has rows, one detail object per row is added with its route id,
        // direction and nearest station. Two rows give a two-element array.
        if (null != lineSearchAdapter.findRouteList
                && lineSearchAdapter.findRouteList.size() > 0) {
            JSONArray jsonArray = new JSONArray();//请求参数里是数组
            for (int i = 0; i < lineSearchAdapter.findRouteList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                FindRouteData findRouteData = lineSearchAdapter.findRouteList.get(i);
                jsonObject.put("routeId", findRouteData.getId());
                jsonObject.put("direction", findRouteData.getDirection());
                jsonObject.put("stationId", findRouteData.getNearestStationId());
                jsonObject.put("stationName", findRouteData.getNearestStationName());
                jsonArray.add(jsonObject);
            }
            param.put("detail", jsonArray);
        }
        // Uses request type 35, which onFindDataCallBack matches to parse the result.
        fc.getZhidaBusFinder(35).getFindStationRoute(
                "http://app.busquery.example/busQInterfaceHEB/v1.0/findStationRoute", StationListActivity.this, param);
    }

    /**
     * Sends the scanned sign number and type extras unchanged, plus the stored coordinates, under
     * request type 49.
     */
    void scanZpbh() {
        Map<String, Object> param = new HashMap<>();
        Intent intent = getIntent();
        param.put("zpbh", intent.getStringExtra("zpbh"));
        param.put("type", intent.getStringExtra("type"));
        param.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get().longValue())));
        param.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get().longValue())));
        fc.getZhidaBusFinder(49).scanZpbh(
                "http://app.busquery.example/busQInterfaceHEB/v1.0/h5/scanZpbh", StationListActivity.this, param);
    }

    @Override
    public void onFindDataCallBack(int requestType, Object responseObject) {
        // Closes both indicators and clears isLoading before parsing, so a later refresh is
        // allowed again whatever the result.
        stopProgressDialog();
        stationList.onLoadFinish();

        isLoading = false;

        switch (requestType) {
            case 35: {//站点查线路
                FindRouteResult findLineResult = (FindRouteResult) responseObject;
                // Replaces findRouteList with the response list and sorts it in place by name as
                // strings, so "10" comes before "2".
                findRouteList = findLineResult.responseBody.data.data;
                if (!findRouteList.isEmpty()) {
                    findRouteList.sort(new Comparator<FindRouteData>() {
                        @Override
                        public int compare(FindRouteData a, FindRouteData b) {
                            return a.getName().compareTo(b.getName());//默认升序
                        }
                    });
                    // An empty result leaves the adapter showing its previous rows and only shows
                    // a toast.
                    lineSearchAdapter.setDatas(findRouteList, fc, prefs);
                } else {
                    ToastUtil.showLong("未查询到相关线路");
                }
                break;
            }
            // Scan results keep server order, and the header shows the station name from the
            // response instead of the page title.
            case 49:
                FindRouteResult findRouteResult2 = (FindRouteResult) responseObject;

                    findRouteList = findRouteResult2.responseBody.data.data;
                    if (!findRouteList.isEmpty() ) {
                        lineSearchAdapter.setDatas(findRouteList, fc, prefs);
                        if (null != fromView && "zhanpai".equals(fromView)) {
                            //途径线路
                            txt_xianlu.setVisibility(View.VISIBLE);
                            int count = findRouteList.size();
                            txt_xianlu.setText("途径 " + findRouteResult2.responseBody.data.stationName + " 站点的线路，共查询到 " + count + " 条线路");
                        }
                }else{
                        ToastUtil.showLong("未查询到相关线路");

                    }

                break;
            default:
                break;
        }
    }

    /**
     * Holds the last list received from the server for either request type.
     */
    List<FindRouteData> findRouteList = new ArrayList<>();

    /**
     * Closes the indicators and clears isLoading.
     */
    @Override
    public void onFailedCallBack(int requestType, Object responseObject) {
        stopProgressDialog();
        stationList.onLoadFinish();
        isLoading = false;

    }


    /**
     * Draws the layout into a bitmap whose height is the sum of its children's heights plus 60, so
     * children of 200 and 800 give 1060. Each child gets a grey background before drawing, and the
     * image is saved as a PNG under a fixed name in the external storage root.
     */
    public static Bitmap getBitmapByView(RelativeLayout linearLayout) {
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            h += linearLayout.getChildAt(i).getHeight();
            linearLayout.getChildAt(i).setBackgroundResource(R.drawable.bg_grey);
        }
        int w = linearLayout.getWidth();
        h += 60;
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        // 构建Canvas，并将layout绘制到bitmap上
        Canvas canvas = new Canvas(bitmap);
        linearLayout.draw(canvas);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(
                    Environment.getExternalStorageDirectory() + "/换乘方案.png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            new File(Environment.getExternalStorageDirectory() + "/换乘方案.png").delete();
        }
        if (fos != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
                new File(Environment.getExternalStorageDirectory() + "/换乘方案.png").delete();
            }
        }
        // The bitmap is returned even if the file could not be opened or written; the file is
        // then removed.
        return bitmap;

    }

    /**
     * Offers two shares: the first sends mode "url" without an image, and the second captures
     * prllayout and sends mode "pic".
     */
    private void showShareDialog() {
        View dialogView = LayoutInflater.from(StationListActivity.this)
                .inflate(R.layout.tixing_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(StationListActivity.this)
                .setView(dialogView).create();
        dialog.setCanceledOnTouchOutside(false);
        TextView title_tv = (TextView) dialogView.findViewById(R.id.title_tv);
        title_tv.setText("分享");
        Button btn_shangche = (Button) dialogView.findViewById(R.id.btn_shangche);
        btn_shangche.setText("App下载地址");
        Button btn_xiache = (Button) dialogView.findViewById(R.id.btn_xiache);
        btn_xiache.setText("当前页面");
        TextView txt_cancle = (TextView) dialogView.findViewById(R.id.txt_cancle);
        btn_shangche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare("url");
                dialog.dismiss();
            }
        });
        btn_xiache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBitmapByView(prllayout);
                // Treats a missing file as failure, because getBitmapByView deletes it when
                // writing fails.
                if (!new File(Environment.getExternalStorageDirectory() + "/换乘方案.png").exists()) {
                    ToastUtil.showShort("分享失败");
                    dialog.dismiss();
                    return;
                }

                showShare("pic");
                dialog.dismiss();
            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    /**
     * Passes the mode string with the fixed image path; the path is passed in both modes.
     */
    private void showShare(String f) {
        ShareUtil.share(this, f, Environment.getExternalStorageDirectory() + "/换乘方案.png");
    }
}
