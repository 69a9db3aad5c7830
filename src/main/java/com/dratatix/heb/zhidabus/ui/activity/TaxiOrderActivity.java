/*
 * Shows the logged-in user's taxi orders and opens a status-specific screen when one is tapped.
 * AfterViews reads the account phone from prefs and requests the order list. onResume and
 * onActivityResult repeat that request. Every server answer comes back through onFindDataCallBack,
 * keyed by the request code passed to didaRequest. Code 70 refills taxiOrderList in place, which
 * is the same list the adapter holds, and toggles the empty image. Code 67 parses one order and
 * starts one of three activities chosen by its mainStatus.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.TaxiOrderDetails;
import com.dratatix.heb.zhidabus.model.TaxiOrderModel;
import com.dratatix.heb.zhidabus.ui.adapter.TaxiOrderAdapter;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.FastDoubleClickUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaxiOrderActivity extends BaseActivity implements FinderCallBack{

    /**
     * Both views are assigned in the subclass's onViewChanged before it calls AfterViews, so they
     * are non-null whenever AfterViews runs.
     */
    ListView listView;
    ImageView empty;
    /**
     * Static, so it is shared by every instance; the subclass reassigns it on each onCreate.
     */
    public static Prefs_ prefs;

    TaxiOrderAdapter taxiOrderAdapter;
    /**
     * The adapter receives this exact list object, so later refreshes must clear and refill it
     * rather than assign a new list, or the adapter would keep showing the old rows.
     */
    private List<TaxiOrderModel> taxiOrderList=null;
    FinderController fc;

    /**
     * Sent as passengerPhone with the list request; set once in AfterViews from the stored
     * account.
     */
    String phone = "";

    /**
     * Called from the subclass after the layout is set. On the first display the list is requested
     * twice: once here and once more from onResume.
     */
    void AfterViews() {

        setTitleText("乘车记录");

        phone = prefs.userAccount().get();

        getTaxiOrderList();

        taxiOrderList = new ArrayList<>();

        taxiOrderAdapter = new TaxiOrderAdapter(this, taxiOrderList);
        listView.setAdapter(taxiOrderAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // When FastDoubleClickUtil reports a rapid repeat tap, the click is dropped and no
                // extra details request is sent.
                if (FastDoubleClickUtil.isFastDoubleClick()) {
                    return;
                }
                // A tap on an empty list sends nothing; otherwise the tapped row's uuid becomes
                // the orderId of a details request.
                if (taxiOrderList.size() > 0) {
                    TaxiOrderModel taxiOrderPrice = taxiOrderList.get(position);
                    getOrderDetails(taxiOrderPrice.getUuid());
                }
            }
        });
    }

    /**
     * Reloads on every returned result, whatever the request and result codes are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTaxiOrderList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getTaxiOrderList();
    }

    /**
     * When offline, only a toast is shown and the current rows stay as they are. The 70 passed to
     * didaRequest is the code that onFindDataCallBack switches on.
     */
    public void getTaxiOrderList() {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            Map<String, String> parms = new HashMap<String, String>();
            parms.put("passengerPhone", phone);
            startProgressDialog("正在加载...");
            fc.getZhidaBusFinder(64).didaRequest(70, "http://203.0.113.10:18057/api/order/getOrderList", this, parms);
        }
    }

    /**
     * Unlike the list request this opens no progress dialog; the reply arrives as code 67.
     */
    public void getOrderDetails(String uuid) {
        if (!AndroidUtil.isNetworkConnected(this)) {
            ToastUtil.showShort("网络异常");
        } else {
            Map<String, String> parms = new HashMap<String, String>();
            parms.put("orderId", uuid);
            fc.getZhidaBusFinder(64).didaRequest(67, "http://203.0.113.10:18057/api/order/getOrderByID", this, parms);
        }
    }

    /**
     * Every reply is handled as a String of JSON. The progress dialog is closed first, whichever
     * request answered.
     */
    @Override
    public void onFindDataCallBack(int finder, Object data) {
        stopProgressDialog();
        String jsonData = (String) data;
        switch (finder) {
            case 70:
            try {
                // Clearing first keeps repeated refreshes from onResume or onActivityResult from
                // stacking duplicate rows.
                if (taxiOrderList.size() > 0) {
                    taxiOrderList.clear();
                }

                List<TaxiOrderModel> list = JSON.parseArray(jsonData, TaxiOrderModel.class);

                if (list != null && list.size() > 0) {
                    taxiOrderList.addAll(list);
                    taxiOrderAdapter.notifyDataSetChanged();
                    checkshowEmpty();
                }else{
                    checkshowEmpty();
                }

            } catch (Exception e) {
                // A parse failure lands here after the clear, so the adapter redraws an empty list
                // and the empty image is shown.
                e.printStackTrace();
                taxiOrderAdapter.notifyDataSetChanged();
                checkshowEmpty();
            }
            break;
            case 67:
                try {

                    TaxiOrderDetails orderDetails = JSON.parseObject(jsonData, TaxiOrderDetails.class);
                    if(orderDetails == null){
                        return;
                    }
                    // Open the screen matching the order's main status
                    int mainStatus = orderDetails.getMainStatus();

                    // Routing by mainStatus: 0 or 1 opens TaxiGrabActivity_, 2 through 5 opens
                    // TaxiDriverActivity_, and above 5 opens TaxiDetailsActivity_. For example,
                    // status 3 opens the driver screen. A negative status opens nothing. Each
                    // screen gets the uuid as orderUuid.
                    if(orderDetails.getMainStatus() == 0 || orderDetails.getMainStatus() == 1){
                        TaxiGrabActivity_.intent(TaxiOrderActivity.this).extra("orderUuid", orderDetails.getUuid()).start();
                        return;
                    }

                    if((mainStatus >= 2 && mainStatus <= 5)){
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("orderUuid",orderDetails.getUuid());
                        TaxiDriverActivity_.intent(TaxiOrderActivity.this).extra("orderUuid",orderDetails.getUuid()).start();
                        return;
                    }

                    if(mainStatus > 5){
                        TaxiDetailsActivity_.intent(TaxiOrderActivity.this).extra("orderUuid",orderDetails.getUuid()).start();
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Any failure, whether for the list or the details, closes the dialog and shows the same
     * network toast.
     */
    @Override
    public void onFailedCallBack(int finder, Object data) {
        stopProgressDialog();
        ToastUtil.showShort("网络异常");
    }

    /**
     * Exactly one of the two views is visible: the image when the list is null or empty, the list
     * otherwise.
     */
    private void checkshowEmpty(){
        if(taxiOrderList == null||taxiOrderList.size() == 0){
            empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
