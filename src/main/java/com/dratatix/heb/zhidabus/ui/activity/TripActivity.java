/*
 * Lists the user's bus bookings fetched from the server and lets the user delete one by
 * long-pressing it. afterViews binds tripList to the adapter and sends the list request with
 * request code 72. A delete sends request code 73 and remembers the item in delModel. Both replies
 * come back through onFindDataCallBack, which branches on the request code, updates tripList in
 * place and refreshes the adapter. checkshowEmpty swaps the list for the empty image whenever
 * tripList is empty.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.db.DBTripModel;
import com.dratatix.heb.zhidabus.ui.adapter.TripListAdapter;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONObject;

/**
 * 我的预定
 */
@EActivity(R.layout.activity_trip_reserve)
public class TripActivity extends BaseActivity implements FinderCallBack {


    @Pref
    Prefs_ prefs;

    private static final String TAG = "TripActivity";

    @ViewById(R.id.tripListTv)
    ListView tripListTv;
    @ViewById(R.id.empty)
    ImageView empty;

    TripListAdapter adapter;
    List<DBTripModel> tripList;
    FinderController fc;

    /**
     * Row chosen by the last long press. It is read when the dialog is confirmed, and by then the
     * list may have changed.
     */
    int mPosition = 0;
    /**
     * Booking awaiting the delete reply: set in delBusBook and cleared once the code 73 reply is
     * handled.
     */
    DBTripModel delModel;
    private ArrayList<DBTripModel> dBTripModels;


    @AfterViews
    void afterViews() {
        setTitleText("我的预定");
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
        adapter = new TripListAdapter(TripActivity.this);
        tripList = new ArrayList<>();
        if (tripList == null) {
            tripList = new ArrayList<DBTripModel>();
        }
        adapter.setDatas(tripList);
        tripListTv.setAdapter(adapter);
        tripListTv.setOnItemLongClickListener(itemLongListener);
        getBusBookList();
        checkshowEmpty();
    }

    //弹出长按提示框删除该条信息
    private AdapterView.OnItemLongClickListener itemLongListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                                       long id) {
            AlertDialog.Builder builder = new AlertDialog.Builder(TripActivity.this);
            //设置参数
            builder.setMessage("确定删除?").setTitle("提示");
            mPosition = position;
            //设置正面按钮
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Guards against a reload shrinking the list between the long press and the
                    // confirm; for example, with mPosition 3 and only 2 rows left, nothing is
                    // deleted.
                    if (mPosition >= tripList.size()) {
                        return;
                    }
                    DBTripModel dbTripModel = tripList.get(mPosition);
                    delBusBook(dbTripModel);
                }
            });
            //设置取消按钮
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            //创建对话框
            AlertDialog dialog = builder.create();
            dialog.show();
            return false;
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        checkshowEmpty();
    }

    @Override
    public void onFindDataCallBack(int requestCode, Object obj) {
        stopProgressDialog();
        // A reply that is not a String fails this cast and ends in the catch block below.
        String s = (String) obj;
        try {
            if (requestCode == 72) {
                JSONObject js = new JSONObject(s);
                // getString throws if resultCode or busBookList is missing, which ends in the
                // catch block and shows the load-failure toast.
                String resultCode = js.getString("resultCode");
                String dsz = js.getString("busBookList");
                // The list is cleared before the result code is checked, so a reply with
                // resultCode "0" also leaves the list empty and shows the empty image.
                if (tripList.size() > 0) {
                    tripList.clear();
                }
                List<DBTripModel> dsy = JSON.parseArray(dsz, DBTripModel.class);
                if ("1".equals(resultCode)) {
                    tripList.addAll(dsy);
                    adapter.notifyDataSetChanged();
                }
                if ("0".equals(resultCode)) {
                    ToastUtil.showLong(js.getString("resultMsg"));
                }
            }
            if (requestCode == 73) {
                // remove(Object) drops the first element equal to delModel and returns false if
                // none is found; the adapter is refreshed only when something was removed. The
                // reply body is not read for this code.
                if (delModel != null && tripList.remove(delModel)) {
                    adapter.notifyDataSetChanged();
                }
                delModel = null;
                Toast.makeText(getBaseContext(), "删除成功", Toast.LENGTH_SHORT)
                        .show();
            }
            checkshowEmpty();
        } catch (Exception e) {
            // Both the adapter and the empty state are refreshed because tripList may already have
            // been cleared before the failure.
            e.printStackTrace();
            adapter.notifyDataSetChanged();
            checkshowEmpty();
            ToastUtil.showShort("加载失败");
        }
    }

    @Override
    public void onFailedCallBack(int requestCode, Object msg) {
        // Also closes the dialog opened by either request, then shows the message as a toast.
        stopProgressDialog();
        ToastUtil.showShort((String) msg);
    }

    private void checkshowEmpty() {
        if (tripList == null || tripList.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            tripListTv.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            tripListTv.setVisibility(View.VISIBLE);
        }
    }

    public void getBusBookList() {
        String userId = prefs.userId().get();
        // When offline only a toast is shown and nothing is sent; otherwise the progress dialog
        // opened here is closed by whichever callback answers. Request code 72 must match the
        // parsing branch in onFindDataCallBack.
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", userId);
            startProgressDialog("正在加载...");
            fc.getZhidaBusFinder(72).getCustomBusBookList("http://app.bus-service.example/busQInterfaceHEB/v1.0/customBus/getBusBookList", this, map);
        }
    }

    public void delBusBook(DBTripModel dbTripModel) {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            String userId = prefs.userId().get();
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", userId);
            map.put("bookId", dbTripModel.id);
            // delModel is set before sending so that the code 73 reply knows which row to drop;
            // when offline it keeps its previous value.
            delModel = dbTripModel;
            startProgressDialog("正在加载...");
            fc.getZhidaBusFinder(73).delCustomBusBook("http://app.bus-service.example/busQInterfaceHEB/v1.0/customBus/delBusBook", this, map);
        }
    }

}
