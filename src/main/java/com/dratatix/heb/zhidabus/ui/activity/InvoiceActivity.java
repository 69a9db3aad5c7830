/*
 * Screen for requesting an invoice for an order. afterViews reads orderId and orderFare from the
 * launching Intent, and the two type handlers switch taxType1 and the visibility of companyLL.
 * btnSave validates the form and sends it through the finder controller. The reply arrives in
 * onFindDataCallBack or onFailedCallBack, which both close the progress dialog; on success the
 * screen sets RESULT_OK and finishes.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class InvoiceActivity extends BaseActivity implements FinderCallBack {


    EditText invoiceTitleEt;
    EditText taxNoEt;
    EditText remarkEt;
    EditText mailEt;
    TextView orderFareTv;
    LinearLayout companyLL;
    String orderId;
    String orderFare;
    /**
     * Sent as invoiceType: value 1 shows companyLL and makes the tax number required, and value 2
     * hides it.
     */
    int taxType1 = 1;

    Prefs_ prefs;

    FinderController fc;

    /**
     * Must run only after the views are bound, since it writes to orderFareTv; missing extras
     * leave orderId and orderFare null.
     */
    void afterViews() {
        setTitleText("开具发票");
        Intent intent = getIntent();
        orderId=intent.getStringExtra("orderId");
        orderFare=intent.getStringExtra("orderFare");
        orderFareTv.setText(orderFare);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    void taxType1() {
        taxType1 = 1;
        companyLL.setVisibility(View.VISIBLE);
    }

    void taxType2() {
        taxType1 = 2;
        companyLL.setVisibility(View.GONE);
    }

    /**
     * Stops at the first failing check with a toast: no logged-in account, an empty title, an
     * empty tax number while the type is 1, or an empty mail. The fare sent is the text of
     * orderFareTv, which shadows the orderFare field.
     */
    void btnSave() {
        String userAccount=prefs.userAccount().get();
        if (userAccount==null || "".equals(userAccount)){
            ToastUtil.showShort(" 请先登录！");
            return;
        }
        String invoiceTitle = invoiceTitleEt.getText().toString();
        String invoiceNo = taxNoEt.getText().toString();
        String remark = remarkEt.getText().toString();
        String orderFare = orderFareTv.getText().toString();
        String mail = mailEt.getText().toString();
        if ("".equals(invoiceTitle)) {
            ToastUtil.showShort(" 请输入名称！");
            return;
        }
        // the tax number is only required for company invoices
        if (taxType1==1){
            if ("".equals(invoiceNo)) {
                ToastUtil.showShort(" 请输入税号！");
                return;
            }
        }
        if ("".equals(mail)){
            ToastUtil.showShort(" 请输入邮箱！");
            return;
        }
        // With type 2, an empty invoiceNo is still sent.
        Map<String,String> params=new HashMap<>();
       params.put("userAccount",userAccount);
        params.put("invoiceType", taxType1 + "");
        params.put("orderUuid",orderId);
        params.put("orderFare",orderFare);
        params.put("invoiceTitle",invoiceTitle);
        params.put("invoiceNo",invoiceNo);
        params.put("remark",remark);
        params.put("mail",mail);
        startProgressDialog("正在加载...");
        // The same id 77 is checked in onFindDataCallBack to recognise this reply.
        fc.getZhidaBusFinder(77).didaRequest(77, "http://203.0.113.10:18057/api/order/saveInvoice", this,params );
    }

    /**
     * Any reply carrying id 77 is handled as a success without the content of result being
     * inspected.
     */
    @Override
    public void onFindDataCallBack(int url, Object result) {
        stopProgressDialog();
        String resultStr = (String) result;
        if (url == 77) {
            try {
                ToastUtil.showShort("保存成功");
                setResult(RESULT_OK);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailedCallBack(int url, Object result) {
        // The failure payload is cast to a String and shown unchanged.
        stopProgressDialog();
        String errorType = (String) result;
        ToastUtil.showShort(errorType);
    }
}
