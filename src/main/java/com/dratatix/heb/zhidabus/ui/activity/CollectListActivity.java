/*
 * Lists saved favorites in a swipe-to-delete list and swaps in a placeholder image when there are
 * none. afterViews and onResume load the rows from collectDao; a tap sends the row to one of three
 * screens according to its collect type. As a FinderCallBack, the activity also parses a favorites
 * reply from the network into the adapter and shows a toast when a request fails. Before
 * afterViews runs, the fields collectDao, prefs, finderController, collectList and empty must
 * already hold values. CollectListActivity_ assigns them in init_ and onViewChanged. The datas
 * field holds the rows that checkshowEmpty reads.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.db.DataMemoryInstance;
import com.dratatix.heb.zhidabus.db.dao.CollectDao;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.db.CollectLineModel;
import com.dratatix.heb.zhidabus.model.db.DBCollectModel;
import com.dratatix.heb.zhidabus.model.db.RouteLineData;
import com.dratatix.heb.zhidabus.ui.adapter.CollectListAdapter;
import com.dratatix.heb.zhidabus.ui.view.swipemenulistview.SwipeMenu;
import com.dratatix.heb.zhidabus.ui.view.swipemenulistview.SwipeMenuCreator;
import com.dratatix.heb.zhidabus.ui.view.swipemenulistview.SwipeMenuItem;
import com.dratatix.heb.zhidabus.ui.view.swipemenulistview.SwipeMenuListView;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectListActivity
        extends BaseActivity
        implements SwipeMenuListView.OnMenuItemClickListener, FinderCallBack {

    private static final String TAG = "CollectListActivity";

    SwipeMenuListView collectList;

    ImageView empty;

    void rightBtn() {
    }

    CollectDao collectDao;

    CollectListAdapter adapter;

    Prefs_ prefs;

    FinderController finderController;

    ProgressDialog progressDialog;

    /**
     * Rows loaded from collectDao; checkshowEmpty decides visibility from this list, not from the
     * adapter.
     */
    List<DBCollectModel> datas;

    void afterViews() {
        setTitleText(R.string.my_collect);

        // Title text is scaled from the saved text-size preference with a base of 20f, the right
        // button with 14f.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20f);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14f);

        adapter = new CollectListAdapter(this);
        // A null result becomes an empty list, so the adapter gets a list and checkshowEmpty shows
        // the placeholder.
        datas = collectDao.queryByUserId("nouserid");
        if (datas == null) {
            datas = new ArrayList<DBCollectModel>();
        }
        adapter.setDatas(datas);
        collectList.setAdapter(adapter);
        // The creator adds exactly one item to each row's menu, so onMenuItemClick only ever
        // receives index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        CollectListActivity.this);
                deleteItem.setBackground(R.color.red);
                deleteItem.setTitle("删除");
                // The width is given as 90dp and converted to pixels, so the button keeps its size
                // across screen densities.
                deleteItem.setWidth(AndroidUtil.dp2px(getApplicationContext(), 90));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                menu.addMenuItem(deleteItem);
            }
        };
        collectList.setMenuCreator(creator);
        collectList.setOnMenuItemClickListener(this);

        // This runs after setDatas so the list or placeholder matches the rows just loaded.
        checkshowEmpty();

        /*统计 */
        Map<String, Object> params = new HashMap<String, Object>();
        String menuId = "005";
        params.put("menuId", menuId);
        params.put("clientType", "Android");
        // This activity is passed as the callback, so any reply comes back through
        // onFindDataCallBack or onFailedCallBack.
        finderController.getZhidaBusFinder(46)
                .statMenuClick("http://app.bus.example/busQInterfaceHEB/v1.0/statMenuClick", this, params);
    }

    /**
     * 获取网络收藏数据 如果有数据， 替换本地数据
     */
    public void getFavoritePojo() {
        // When offline, only a toast is shown; no request is sent and no progress dialog is
        // opened, so no callback has to close one.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            Map<String, String> params = new HashMap<String, String>();
            String user_id = "1";
            String ky_type = "1";
            params.put("user_id", user_id);
            params.put("ky_type", ky_type);
            // Both callbacks close this dialog, on success or on failure.
            startProgressDialog("正在加载...");
            finderController.getZhidaBusFinder(16).getFavorite("http://app.bus.example/busQInterfaceHEB/v1.0/getFavoritePojo", this, params);
        }
    }

    /**
     * Filled only by onFindDataCallBack with the parsed network list.
     */
    private ArrayList<DBCollectModel> dBCollectModels;

    void collectList(DBCollectModel model) {
        // A second tap that comes too soon after the last one is ignored, so the same screen is
        // not opened twice.
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
        // A row whose collect type is not 11, 22 or 33 does nothing when tapped.
        switch (model.getCollectType()) {
            case 11:
                // The detail screen gets the model through the DataMemoryInstance singleton, not
                // through intent extras.
                DataMemoryInstance.getInstance().collectModel = model;
                CollectDetailActivity_.intent(this).start();
                break;
            case 22:
                Intent intent = new Intent(this, LineDetailActivity_.class);
                intent.putExtra("routeId", model.getLineDatas().routeId);
                startActivity(intent);
                break;
            case 33:
                StationListActivity_.intent(this).title(model.getLineDatas().stationName)
                        .extra("lon", model.getLineDatas().stationLon)
                        .extra("lat", model.getLineDatas().stationLat)
                        .extra("routeIds", model.getLineDatas().routeList)
                        .extra("stationName", model.getLineDatas().stationName).start();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume so rows changed on other screens appear on return; onResume comes
        // after onCreate, so adapter is already set.
        datas = collectDao.queryByUserId("nouserid");
        if (datas == null) {
            datas = new ArrayList<DBCollectModel>();
        }
        adapter.setDatas(datas);

        checkshowEmpty();
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return false;
        }
        switch (index) {
            case 0:
                // The row is deleted by its id and the whole list is read again from the DAO,
                // instead of removing the entry from the list in memory.
                DBCollectModel item = adapter.getItem(position);
                collectDao.deleteById(item.getId());
                datas = collectDao.queryByUserId("nouserid");
                adapter.setDatas(datas);
                checkshowEmpty();
                break;
        }
        // false : close the menu; true : not close the menu
        return false;
    }

    @Override
    public void onFindDataCallBack(int requestCode, Object object) {
        // The dialog is closed for every request code, including codes the switch does not handle.
        stopProgressDialog();
        switch (requestCode) {
            /* 查询收藏接口 */
            case 16:
                // The reply is a JSON string whose "collects" key holds an array of favorite
                // objects.
                String jsonStr = (String) object;
                Logger.d("收藏 json = " + jsonStr);
                dBCollectModels = new ArrayList<DBCollectModel>();
                JSONObject jsStr = JSON.parseObject(jsonStr);
                JSONArray listObj = JSON.parseArray(jsStr.getString("collects"));
                // Each element is parsed twice: once straight into DBCollectModel, and once as a
                // generic JSONObject so the nested "lineDatas" and "data" objects can be parsed
                // into their own classes and set on the model.
                for (int i = 0; i < listObj.size(); i++) {
                    String linePojo = listObj.getString(i);
                    DBCollectModel itemCollect = JSON.parseObject(linePojo, DBCollectModel.class);
                    JSONObject jObj = JSON.parseObject(linePojo);
                    // getString returns null for a missing key, so an absent nested object leaves
                    // that part of the model as the first parse left it.
                    if (jObj.getString("lineDatas") != null) {
                        CollectLineModel lineModel = JSON.parseObject(jObj.getString("lineDatas"), CollectLineModel.class);
                        itemCollect.setLineDatas(lineModel);
                        Logger.d("lineName = " + lineModel.lineName);
                    }

                    if (jObj.getString("data") != null) {
                        RouteLineData routeLineData = JSON.parseObject(jObj.getString("data"), RouteLineData.class);
                        itemCollect.setData(routeLineData);
                        Logger.d(routeLineData.start + "-" + routeLineData.end);
                    }
                    dBCollectModels.add(itemCollect);
                }
                // Only the adapter receives the parsed list; datas still holds the DAO rows, and
                // the placeholder state is not recomputed.
                adapter.setDatas(dBCollectModels);
                collectList.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onFailedCallBack(int requestCode, Object object) {
        stopProgressDialog();
        // With a null payload the default message is shown; a String payload is used as is, and
        // any other object through toString.
        String returnMessage = "请求失败";
        if (object != null) {
            if (object instanceof String) {
                returnMessage = (String) object;
            } else {
                returnMessage = object.toString();
            }
        }
        ToastUtil.showShort(returnMessage);
    }

    private void checkshowEmpty() {
        // A null or empty list shows the placeholder image and hides the list; otherwise the
        // reverse.
        if (datas == null || datas.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            collectList.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            collectList.setVisibility(View.VISIBLE);
        }
    }
}
