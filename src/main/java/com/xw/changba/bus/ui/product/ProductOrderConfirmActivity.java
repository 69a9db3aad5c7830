/*
 * Shows a ticket order's details and takes payment for it by WeChat, Alipay or stored-value card.
 * onCreate uses the Order passed in the intent, or fetches it when only an id was passed, and then
 * fills the info rows, station labels and confirm button through initDatas. Confirm needs a pay
 * type selected in payTypeListAdapter; pay() then dispatches on that type, and every path charges
 * the order's paySerialId. Alipay runs on a worker thread and reports back through mHandler, while
 * WeChat and card results arrive in callbacks. On success each path shows a toast, sends the same
 * three AppModel update notifications and finishes the activity.
 */
package com.xw.changba.bus.ui.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.api.ResponseALiPay;
import com.xw.changba.bus.api.ResponseWxPay;
import com.xw.changba.bus.bean.Order;
import com.xw.changba.bus.bean.PayResult;
import com.xw.changba.bus.bean.PayType;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.changba.bus.ui.misc.WebViewActivity;
import com.xw.ext.wxpay.WXPay;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.api.ServerResultError;
import com.xw.vehicle.mgr.common.util.DateTimeUtils;
import com.xw.vehicle.mgr.common.util.TextViewUtils;
import com.xw.vehicle.mgr.common.util.Units;

import java.util.Locale;
import java.util.Map;

public class ProductOrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent keys: the activity is started with either a whole serialized order or only its id.
     */
    private static final String EXTRA_ORDER = "extra_order";
    private static final String EXTRA_ORDER_ID = "extra_order_id";

    /**
     * Passing the whole order lets onCreate fill the screen at once, with no network request.
     */
    public static Intent actionView(Context context, Order order) {
        return new Intent(context, ProductOrderConfirmActivity.class).putExtra(EXTRA_ORDER, order);
    }

    /**
     * Passing only the id makes onCreate fetch the order details before anything is filled in.
     */
    public static Intent actionView(Context context, String orderId) {
        return new Intent(context, ProductOrderConfirmActivity.class).putExtra(EXTRA_ORDER_ID, orderId);
    }

    private InfoListAdapter infoAdapter;
    private PayTypeListAdapter payTypeListAdapter;

    private Button btn_confirm;
    private TextView tv_start_station;
    private TextView tv_end_station;

    /**
     * Null until the order is known. In the id case it stays null until the fetch returns, and
     * pay() quietly does nothing in that window.
     */
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_product_confirm);

        // initViews must run before initDatas, because initDatas writes into infoAdapter,
        // btn_confirm and the station views that initViews creates.
        initViews();

        order = (Order) getIntent().getSerializableExtra(EXTRA_ORDER);
        if (order == null) {
            String id = getIntent().getStringExtra(EXTRA_ORDER_ID);
            // The fetch is asynchronous. onNext stores the result in the field first, so that
            // pay() and the password dialog can read it, and then fills the views.
            AppModel.model().orderDetails(id, new ProgressSubscriber<Order>(this) {
                @Override
                public void onNext(Order order) {
                    ProductOrderConfirmActivity.this.order = order;
                    initDatas(order);
                }
            });
        } else {
            initDatas(order);
        }
    }

    private void initViews() {
        RecyclerView rv_info = (RecyclerView) findViewById(R.id.rv_info);
        rv_info.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_info.setAdapter(infoAdapter = new InfoListAdapter());
        //add分隔器
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        ((DividerItemDecoration) itemDecoration).setDrawable(getResources().getDrawable(R.drawable.app_shape_space));
        rv_info.addItemDecoration(itemDecoration);

        RecyclerView rv_pay_types = (RecyclerView) findViewById(R.id.rv_pay_types);
        rv_pay_types.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_pay_types.setAdapter(payTypeListAdapter = new PayTypeListAdapter());
        rv_pay_types.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);

        CheckBox cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        // The confirm button follows the agreement checkbox, so paying is only possible while the
        // agreement is ticked.
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btn_confirm.setEnabled(isChecked);
            }
        });
        tv_start_station = (TextView) findViewById(R.id.item_routes_start_station);
        tv_end_station = (TextView) findViewById(R.id.item_routes_end_station);

        findViewById(R.id.agree_pay_protocol).setOnClickListener(this);
    }

    /**
     * Appends five rows to the items already in the list rather than replacing them, so each call
     * adds another five rows.
     */
    private void initDatas(Order order) {
        if (order == null) {
            return;
        }
        infoAdapter.items.add(new InfoItem("班次", order.time));
        // Appends the day count to the formatted start date; for example, a dayCount of 22 adds
        // "共22天".
        infoAdapter.items.add(new InfoItem("运营日期", DateTimeUtils.parseDatetimeYearMonth(order.validDate) + String.format(Locale.CANADA, "共%1$s天", order.dayCount)));
        infoAdapter.items.add(new InfoItem("出发站点", order.upStationName));
        infoAdapter.items.add(new InfoItem("类型", order.ticketTypeName, getResources().getColor(R.color.red)));
        // orderDisAmount is an integer amount that the dialog divides by 100 for display, so 1500
        // is shown as 15. The same formatted string is reused on the confirm button below.
        final String price = Units.formatPriceFenToYuan(this, order.orderDisAmount).toString();
        infoAdapter.items.add(new InfoItem("票价", price, getResources().getColor(R.color.red)));
        infoAdapter.notifyDataSetChanged();
        btn_confirm.setText("确定支付" + "    " + price);

        TextViewUtils.setTextOrEmpty(tv_start_station, order.staName);
        TextViewUtils.setTextOrEmpty(tv_end_station, order.endName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The check is repeated here so that the user gets a toast when no pay type is
                // selected, while pay() reads the selection again to choose the channel.
                PayType type = payTypeListAdapter.getSelectedItem();
                if (type == null) {
                    AppUtil.showToast(this, "请选择支付类型");
                    break;
                }
                pay();
                break;
            case R.id.agree_pay_protocol:
                startActivity(WebViewActivity.actionAgreePayProtocol(this));
                break;
        }
    }

    /**
     * The password dialog and its views are created once and then reused, so any password typed
     * earlier is still in the field when the dialog reopens.
     */
    AlertDialog checkDialog = null;
    EditText et_password;
    TextView tv_price;
    TextView btn_confirm_pay;

    private void showCheckPasswordDialog() {
        // The dialog is built only on first use. Its price text is set once from the order at that
        // moment and is not refreshed afterwards.
        if (checkDialog == null) {
            View view = View.inflate(this, R.layout.app_dialog_check_password, null);
            checkDialog = new AlertDialog.Builder(this, R.style.minWidthDialog)
                    .setView(view)
                    .create();
            initDialogView(view);
        }

        // Calling show() is skipped when the dialog is already visible, so repeated taps on
        // confirm do not stack dialogs.
        if (checkDialog != null && !checkDialog.isShowing()) {
            checkDialog.show();
        }
    }

    private void dismissCheckPasswordDialog() {
        if (checkDialog != null && checkDialog.isShowing()) {
            checkDialog.dismiss();
        }
    }

    private void initDialogView(View v) {
        v.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkDialog != null) {
                    checkDialog.dismiss();
                }
            }
        });
        et_password = (EditText) v.findViewById(R.id.et_password);
        tv_price = (TextView) v.findViewById(R.id.tv_price);
        btn_confirm_pay = (TextView) v.findViewById(R.id.btn_confirm);

        String price = Units.wrapRmbPrice(ProductOrderConfirmActivity.this, (double) order.orderDisAmount / 100).toString();
        tv_price.setText(price);

        // The confirm label gets the pay icon from resources, sized to the button's current text
        // size so it lines up with the text.
        CharSequence icon_text = TextViewUtils.getIconText(this, "* " + getString(R.string.confirm_pay), 0, R.mipmap.app_pay_icon_zhifu, (int) btn_confirm_pay.getTextSize());
        btn_confirm_pay.setText(icon_text);
        btn_confirm_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is trimmed. An empty value only sets an error on the field and
                // sends no request.
                String password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    et_password.setError("请输入密码");
                    return;
                }
                valueCardPay(order.paySerialId, password);
            }
        });
    }

    /**
     * A null order returns without feedback. Any pay type other than the three matched here also
     * does nothing.
     */
    private void pay() {
        if (order == null) {
            return;
        }
        if (payTypeListAdapter.getSelectedItem() == PayType.WeiXin) {
            wxPay(order.paySerialId);
        } else if (payTypeListAdapter.getSelectedItem() == PayType.ZhiFuBao) {
            aliPay(order.paySerialId);
        } else if (payTypeListAdapter.getSelectedItem() == PayType.StoredCard) {
            showCheckPasswordDialog();
        }
    }

    /**
     * Written on the main thread in aliPay's onNext before the worker thread starts, then read by
     * payRunnable on that worker thread.
     */
    String orderInfo;

    /**
     * payV2 blocks until the Alipay flow ends, so it runs off the main thread. Its result map is
     * posted to mHandler so that the toast and finish() run on the main thread.
     */
    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(ProductOrderConfirmActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    private static final int SDK_PAY_FLAG = 1;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread, so handleMessage can touch the UI.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status code decides between success and failure here; resultInfo is
                    // read but not used.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        AppUtil.showToast(ProductOrderConfirmActivity.this, "支付成功");
                        // These are the same three notifications that the WeChat and card success
                        // paths send.
                        AppModel.model().notifyOrderListUpdate();
                        AppModel.model().notifyOrderDetailsUpdate();
                        AppModel.model().notifyRideListUpdate();
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        AppUtil.showToast(ProductOrderConfirmActivity.this, getString(R.string.pay_fail));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Requests signed pay info for the serial id. If the server returns empty payInfo, no thread
     * is started and no message is shown.
     */
    private void aliPay(String orderId) {

        AppModel.model().aliPay(orderId, new ProgressSubscriber<ResponseALiPay>(this) {
            @Override
            public void onNext(ResponseALiPay pay) {
                orderInfo = pay.payInfo;
                if (!TextUtils.isEmpty(orderInfo)) {
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        });
    }

    /**
     * Hands the server-signed WeChat parameters to WXPay, whose success, failure and cancel
     * callbacks each map to a toast. Only success refreshes and closes the screen.
     */
    private void wxPay(String orderId) {
        AppModel.model().wxPay(orderId, new ProgressSubscriber<ResponseWxPay>(this) {
            @Override
            public void onNext(ResponseWxPay pay) {
                WXPay.getInstance().pay(ProductOrderConfirmActivity.this, pay.partnerId, pay.prepayId,
                        pay.packageValue, pay.noncestr, pay.timestamp, pay.sign, new WXPay.OnPayCallBack() {
                            @Override
                            public void onSuccess() {
                                AppUtil.showToast(ProductOrderConfirmActivity.this, "支付成功");
                                AppModel.model().notifyOrderListUpdate();
                                AppModel.model().notifyOrderDetailsUpdate();
                                AppModel.model().notifyRideListUpdate();
                                finish();
                            }

                            @Override
                            public void onFailure() {
                                AppUtil.showToast(ProductOrderConfirmActivity.this, "支付失败，请稍候重试");
                            }

                            @Override
                            public void onCancel() {
                                AppUtil.showToast(ProductOrderConfirmActivity.this, "支付已取消");
                            }
                        });
            }

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    /**
     * Pays from the stored-value wallet with the entered password. On success the dialog is
     * dismissed before finish(), so it is not left open when the activity closes.
     */
    private void valueCardPay(String orderId, String pwd) {
        AppModel.model().walletPay(orderId, pwd, new ProgressSubscriber<String>(this) {
            @Override
            public void onNext(String str) {
                dismissCheckPasswordDialog();
                AppUtil.showToast(ProductOrderConfirmActivity.this, "支付成功");
                AppModel.model().notifyOrderListUpdate();
                AppModel.model().notifyOrderDetailsUpdate();
                AppModel.model().notifyRideListUpdate();
                finish();
            }

            @Override
            protected void onError(ApiException e) {
                // The base handling runs first. Server result errors are then mapped to a specific
                // message by code, and any other failure gets a generic "支付失败" toast.
                super.onError(e);
                if (e.getCause() instanceof ServerResultError) {
                    toastError(e);
                } else {
                    AppUtil.showToast(ProductOrderConfirmActivity.this, "支付失败");
                }
            }
        });
    }

    /**
     * Only codes 551 and 1003 produce a toast here; any other server error code adds no message of
     * its own.
     */
    private void toastError(ApiException e) {
        if (e.code == 551) {    // 密码错误
            AppUtil.showToast(ProductOrderConfirmActivity.this, "密码错误");
        } else if (e.code == 1003) {    // 余额不足
            AppUtil.showToast(ProductOrderConfirmActivity.this, "余额不足");
        }
    }


}
