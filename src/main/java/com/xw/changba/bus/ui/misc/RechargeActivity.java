/*
 * Lets the user top up a balance with Alipay or WeChat Pay. On start it loads discount offers and
 * shows them in a list only when there are any. Pressing recharge checks the agreement box, reads
 * the amount from the checked radio button's tag and dispatches on the payment method picked
 * earlier; each method first asks the server to create an order. The Alipay path runs the SDK on a
 * worker thread and reports back through a main-thread Handler, while the WeChat path uses a
 * callback; on success both notify that the balance changed and close the screen.
 */
package com.xw.changba.bus.ui.misc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.api.ResponseALiPay;
import com.xw.changba.bus.api.ResponseWxPay;
import com.xw.changba.bus.bean.Discount;
import com.xw.changba.bus.bean.PayResult;
import com.xw.changba.bus.bean.PayType;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.ext.wxpay.WXPay;
import com.xw.vehicle.mgr.common.AppUtil;

import java.util.Map;

/**
 *  recharge activity
 */

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code the Alipay worker uses to tag its result for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private RadioGroup radioGroup;
    private CheckBox checkBoxAgreeProtocol;


    TextView recharge_ali_check_iv;
    TextView recharge_wechat_check_iv;
    private ListView lv;
    private LinearLayout ll_discount;

    /**
     * Set only by tapping one of the two payment method labels; it stays null until then.
     */
    PayType payType;
    /**
     * Alipay order string from the server, written in commitRechargeForAli before the worker
     * thread that reads it is started.
     */
    String orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_recharge);
        initViews();
        getRecharge();
    }

    private void initViews() {

        radioGroup = (RadioGroup) findViewById(R.id.recharge_rg_value);
        checkBoxAgreeProtocol = (CheckBox) findViewById(R.id.recharge_agree_protocol);

        findViewById(R.id.btn_recharge).setOnClickListener(this);
        findViewById(R.id.agree_pay_protocol).setOnClickListener(this);

        recharge_ali_check_iv = (TextView) findViewById(R.id.recharge_ali_check_tv);
        recharge_ali_check_iv.setOnClickListener(this);
        recharge_wechat_check_iv = (TextView) findViewById(R.id.recharge_wechat_check_tv);
        recharge_wechat_check_iv.setOnClickListener(this);
        lv = (ListView) findViewById(R.id.lv);
        ll_discount = (LinearLayout) findViewById(R.id.ll_discount);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge:
                if (!checkBoxAgreeProtocol.isChecked()) {
                    AppUtil.showToast(this, "请先阅读后同意用户购票协议");
                    return;
                }
                View rb = this.findViewById(radioGroup.getCheckedRadioButtonId());
                // The tag holds the amount as an integer string and is scaled by 100 before
                // sending, so a tag of 50 sends 5000.
                int value = Integer.parseInt(rb.getTag().toString());
                rechargeWithType(value * 100);
                break;

            case R.id.agree_pay_protocol:
                startActivity(WebViewActivity.actionAgreePayProtocol(this));
                break;

            // The two labels act as a pair of radio buttons: selecting one clears the other and
            // records the matching PayType.
            case R.id.recharge_ali_check_tv:
                recharge_ali_check_iv.setSelected(true);
                recharge_wechat_check_iv.setSelected(false);
                payType = PayType.ZhiFuBao;
                break;
            case R.id.recharge_wechat_check_tv:
                recharge_ali_check_iv.setSelected(false);
                recharge_wechat_check_iv.setSelected(true);
                payType = PayType.WeiXin;
                break;
        }
    }

    private void rechargeWithType(int value) {
        // no payment method chosen yet
        if (payType == null) {
            return;
        }
        switch (payType) {
            case ZhiFuBao:
                commitRechargeForAli(value);
                break;

            case WeiXin:
                commitRechargeForWxPay(value);
                break;
        }
    }

    public void getRecharge() {

        AppModel.model().getRechargeApp(new ProgressSubscriber<Discount>(this, getString(R.string.network_loading_hint)) {
            @Override
            public void onNext(Discount t) {
                // A null response or an empty discount list hides the section instead of showing
                // an empty list.
                if (t != null && t.discount.size() > 0) {
                    ll_discount.setVisibility(View.VISIBLE);
                    lv.setAdapter(new DiscountAdapter(RechargeActivity.this, t.discount));
                } else {
                    ll_discount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });


    }

/*------------------------ ali start ------------------------*/

    Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            // payV2 blocks until the Alipay flow finishes, which is why this runs on its own
            // thread instead of the UI thread.
            PayTask alipay = new PayTask(RechargeActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main looper and the payment result is handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status 9000 counts as success; it sends the balance update notification
                    // and closes the screen, while any other status shows a failure toast and
                    // keeps the screen open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtil.showToast(RechargeActivity.this, getString(R.string.pay_success));
                        AppModel.model().notifyValueCareUpdate();
                        finish();
                    } else {
                        AppUtil.showToast(RechargeActivity.this, getString(R.string.pay_fail));
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    private void commitRechargeForAli(int value) {
        AppModel.model().createRechargeOrderForAli(value, new ProgressSubscriber<ResponseALiPay>(RechargeActivity.this) {
            @Override
            public void onNext(ResponseALiPay o) {
                orderInfo = o.payInfo;
                // An empty order string means there is nothing to pay, so no thread is started and
                // no message is shown.
                if (!TextUtils.isEmpty(orderInfo)) {
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        });

    }

/*------------------------ ali end ------------------------*/

    private void commitRechargeForWxPay(int value) {

        AppModel.model().createRechargeOrderForWxPay(value, new ProgressSubscriber<ResponseWxPay>(RechargeActivity.this) {
            @Override
            public void onNext(ResponseWxPay o) {
                // Passes the fields prepared by the server straight to the WeChat helper; success
                // sends the balance update and closes the screen, while failure and cancel only
                // show a toast so the user can try again.
                WXPay.getInstance().pay(RechargeActivity.this, o.partnerId, o.prepayId,o.packageValue,o.noncestr,o.timestamp,o.sign, new WXPay.OnPayCallBack() {
                    @Override
                    public void onSuccess() {
                        AppUtil.showToast(RechargeActivity.this, "支付成功");
                        AppModel.model().notifyValueCareUpdate();
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        AppUtil.showToast(RechargeActivity.this, "支付失败，请稍候重试");
                    }

                    @Override
                    public void onCancel() {
                        AppUtil.showToast(RechargeActivity.this, "支付已取消");
                    }
                });
            }
        });

    }
}
