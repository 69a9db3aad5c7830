/*
 * Screen that lists bookable custom bus lines for a start and end point and offers two shortcut
 * tiles. Its views and its prefs and fc fields are filled in by the CustomBusActivity_ subclass,
 * which calls afterViews once the layout is bound. Start and end names come back from a location
 * search screen through onActivityResult, under request codes 1001 and 1002. showRecommendList
 * sends the current names and the user id. The reply arrives on onFindDataCallBack or
 * onFailedCallBack, and both close the shared progress dialog; a successful reply also refills the
 * list behind the line adapter in place.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.NavInfo;
import com.dratatix.heb.zhidabus.model.NavLinkEnum;
import com.dratatix.heb.zhidabus.model.db.CustomBusLineModel;
import com.dratatix.heb.zhidabus.ui.adapter.CustomBusLineAdapter;
import com.dratatix.heb.zhidabus.ui.adapter.PublicBusNavAdapter;
import com.dratatix.heb.zhidabus.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.zhy.changeskin.base.BaseSkinActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * 定制巴士首页
 */

public class CustomBusActivity extends BaseSkinActivity implements AdapterView.OnItemClickListener, FinderCallBack {

    TextView start;
    TextView end;
    TextView titleName;

    GridView p_bus_nav;
    ListView busLineList;

    /**
     * Coordinates picked for each side; temp is only scratch space for the swap in changeLayout.
     */
    private LatLng startLocation, endLocation,temp;
    /**
     * Names sent as from and to. They start empty, so the first request from initView sends empty
     * strings.
     */
    private String startStr = "";
    private String endStr = "";

    Prefs_ prefs;

    FinderController fc; // 服务类
    protected Dialog progressDialog; // 弹出框
    boolean isOnActivityResult = false;
    /**
     * Static, so every instance of the screen shares it. initData clears it before adding, which
     * keeps it at two entries.
     */
    private final static ArrayList<NavInfo> NAV_INFOS = new ArrayList<>();
    /**
     * Created once in initView and handed to the adapter, then only cleared and refilled in place,
     * so the adapter always reads the same list object.
     */
    private List<CustomBusLineModel> customBusLineList = null;
    CustomBusLineAdapter adapter;

    /**
     * Order matters: initData must fill NAV_INFOS before initView builds the grid adapter from it.
     */
    void afterViews() {
        initData();
        initView();
    }

    void initView() {

        PublicBusNavAdapter p_adapter = new PublicBusNavAdapter(getApplicationContext(), NAV_INFOS);
        p_bus_nav.setAdapter(p_adapter);
        p_bus_nav.setOnItemClickListener(this);

        // The hint is wrapped in a 14sp size span, so it renders at 14sp whatever text size the
        // view uses.
        SpannableString ss = new SpannableString("请输入起点");// 定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);// 设置字体大小
        // true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start.setHint(new SpannedString(ss));

        SpannableString ss1 = new SpannableString("请输入终点");// 定义hint的值
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(14, true);// 设置字体大小
        // true表示单位是sp
        ss1.setSpan(ass1, 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        end.setHint(new SpannedString(ss1));

        customBusLineList = new ArrayList<>();
        adapter = new CustomBusLineAdapter(this);
        adapter.setDatas(customBusLineList);
        busLineList.setAdapter(adapter);
        busLineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops a click that FastDoubleClickUtil reports as coming too soon after the
                // previous one.
                if (FastDoubleClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Skips clicks while the list is empty, for example after a reply has cleared it.
                if (customBusLineList.size() > 0) {
                    CustomBusLineModel customBusLineModel = customBusLineList.get(position);
                    System.out.println("customBusLineModel" + customBusLineModel.id);
                    gotoBusBookActivity(customBusLineModel);
                }
            }
        });
        // Loads the first list at once, while startStr and endStr are still empty.
        showRecommendList();

    }

    void initData() {
        // Clearing first stops the static list from gaining two more tiles each time the screen is
        // created.
        NAV_INFOS.clear();
        NavInfo navInfo1 = new NavInfo();
        NavInfo navInfo2 = new NavInfo();

        navInfo1.setTitle("发布需求");
        //设置跳转连接
        navInfo1.setJumpLink(NavLinkEnum.CUSTOMBUS);
        navInfo2.setTitle("我的预定");
        //设置跳转连接
        navInfo2.setJumpLink(NavLinkEnum.TRIP);
        //设置图标
        navInfo1.setIcon(R.mipmap.nav_custombus);
        navInfo2.setIcon(R.mipmap.nav_trip);

        NAV_INFOS.add(navInfo1);
        NAV_INFOS.add(navInfo2);
    }

    //去定制巴士预定页
    public void gotoBusBookActivity(CustomBusLineModel customBusLineModel){
        Bundle bd = new Bundle();
        bd.putSerializable("customBusLine", customBusLineModel);

        CustomBusBookActivity_.intent(this)
                .extra("bd", bd)
                .start();
    }


    /**
     * Opens the location search with request code 1001; onActivityResult then fills the start side
     * from the pick.
     */
    void start() {
        SearchLocationActivity_.intent(this).extra("descriptionStr", "请输入起点").startForResult(1001);
    }

    /**
     * Same as start() but with request code 1002, which fills the end side.
     */
    void end() {
        SearchLocationActivity_.intent(this).extra("descriptionStr", "请输入终点").startForResult(1002);
    }

    /**
     * Swaps the two sides: the shown texts trade places through startStr and endStr, and the
     * coordinates through temp. handleNameStr leaves already-trimmed text unchanged, so running it
     * again is harmless.
     */
    void changeLayout() {

        startStr = end.getText().toString();
        endStr = start.getText().toString();
        start.setText("");   //先清空
        end.setText("");

        start.setText(handleNameStr(startStr));
        end.setText(handleNameStr(endStr));

        temp = startLocation;
        startLocation = endLocation;
        endLocation = temp;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled search, leaves both sides as they
        // were. Missing coordinate extras default to 0. The field keeps the full name while the
        // view shows the trimmed one.
        isOnActivityResult = true;
        if (resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);

            if (requestCode == 1001) {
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


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        // The position indexes NAV_INFOS directly because the grid adapter was built on that same
        // list. The tile's jump link picks the target screen.
        NavInfo tempNavInfo = NAV_INFOS.get(position);
        switch (tempNavInfo.getJumpLink())
        {
            case CUSTOMBUS:
                DemandListActivity_.intent(this).start();
                break;

            case TRIP:
                TripActivity_.intent(this).start();
                break;
            default:
                break;
        }
    }

    /**
     * 定制公交的起点终点推荐线路
     */
    public void showRecommendList() {

        String user_id = prefs.userId().get();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("from", startStr);
        params.put("to", endStr);
        startProgressDialog("正在加载...");
        fc.getZhidaBusFinder(58).getCustomBusList(
                "http://app.bus.example/busQInterfaceHEB/v1.0/customBus/getCustomBusList", this, params);
    }

    void rightBtn() {
        // Reads the names from the views rather than the fields, so the search uses what is shown.
        // If either side is empty, a toast is shown and nothing is sent.
        startStr = start.getText().toString();
        endStr = end.getText().toString();
        if (StringUtils.isEmpty(startStr)){
            ToastUtil.showShort("请输入起点");
            return;
        }
        if (StringUtils.isEmpty(endStr)){
            ToastUtil.showShort("请输入终点");
            return;
        }
        showRecommendList();
    }


    @Override
    public void onFindDataCallBack(int reqcode, Object obj) {

        stopProgressDialog();
        String json = (String) obj;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String resultCode = jsonObject.getString("resultCode");
            String resultCustomBusLineJson = jsonObject.getString("customBusLineList");

            if (customBusLineList.size() > 0) {
                customBusLineList.clear();
                adapter.notifyDataSetChanged();
            }
            List<CustomBusLineModel> customBusLineModelList = JSON.parseArray(resultCustomBusLineJson, CustomBusLineModel.class);
            // 1代表成功
            if ("1".equals(resultCode)) {
                customBusLineList.addAll(customBusLineModelList);
                adapter.notifyDataSetChanged();
            }
            //没有数据给提示
            if ("0".equals(resultCode)){
                ToastUtil.showLong(jsonObject.getString("resultMsg"));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailedCallBack(int reqcode, Object msg) {
        stopProgressDialog();
        ToastUtil.showShort((String) msg);
    }

    /**
     * The dialog is built once and then reused. Later calls only change the text in tv_dlg_msg and
     * show the dialog if it is hidden.
     */
    protected final void startProgressDialog(String msg) {
        if (progressDialog == null) {

            progressDialog = new Dialog(this, R.style.dialog);
            LayoutInflater inflater = LayoutInflater.from(this);
            View v = inflater.inflate(R.layout.dialog_progress, null);

            progressDialog.setContentView(v);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        TextView textView = (TextView) progressDialog
                .findViewById(R.id.tv_dlg_msg);
        textView.setText(msg);
        progressDialog.setCancelable(true);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was ever created.
     */
    protected final void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity is torn down, so it does not outlive its
        // window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Strips a fixed region prefix for display. The longer prefix is checked first because it ends
     * with the shorter one; removing only the shorter would leave 中国 in front. For example,
     * 中国黑龙江省哈尔滨市X becomes X. A name with neither prefix comes back unchanged, and a null name
     * throws.
     */
    private String handleNameStr(String name) {
        String regStr = "中国黑龙江省哈尔滨市";
        String regStr1 = "黑龙江省哈尔滨市";
        if (name.contains(regStr)) {
            return name.replace(regStr, "");

        } else if (name.contains(regStr1)) {
            return name.replace(regStr1, "");
        } else {
            return name;
        }

    }
}
