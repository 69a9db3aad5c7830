/*
 * Shows an order's details and lets the user ask for a refund of it. The order id travels in an
 * intent extra set by actionView, and onCreate reads it to fetch the details with refund
 * information. setData writes those details into the labels, and the order is also kept in a field
 * for the calendar button. The refund button requires the agreement checkbox, sends the refund
 * request, and then tells the order list and order details to refresh before closing.
 */
package com.xw.changba.bus.ui.misc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.bean.Order;
import com.xw.changba.bus.bean.OrderDetails;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.changba.bus.widget.kcalendar.KCalendarView;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.util.DateTimeUtils;
import com.xw.vehicle.mgr.common.util.Units;

import java.util.Locale;

/**
 * refund activity
 */

public class RefundActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_ORDER_ID = "extra_order_id";

    /**
     * Callers should start this screen with this intent, since onCreate and the refund button both
     * read the order id from the extras without checking whether the extras exist.
     */
    public static Intent actionView(Context context, String orderId) {
        return new Intent(context, RefundActivity.class).putExtra(EXTRA_ORDER_ID, orderId);
    }

    /**
     * Null until the details request succeeds, so the calendar button does nothing before then.
     */
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_refund);

        String orderId = getIntent().getExtras().getString(EXTRA_ORDER_ID);
        requestOrderDetails(orderId);

        TextView tv_agree = (TextView) findViewById(R.id.tv_agree_protocol);
        // The agreement text comes from a string resource and is rendered as HTML.
        tv_agree.setText(Html.fromHtml(getString(R.string.agree_refund_protocol)));

        findViewById(R.id.tv_refund).setOnClickListener(this);
        findViewById(R.id.ra_iv_calendar).setOnClickListener(this);
        findViewById(R.id.tv_agree_protocol).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_refund:
                CheckBox checkBox = (CheckBox) findViewById(R.id.cb_agree_protocol);
                if (!checkBox.isChecked()) {
                    AppUtil.showToast(RefundActivity.this, "请先阅读后同意用户退款协议");
                    return;
                }
                // The id is read again from the intent rather than taken from order, so a refund
                // can be requested even before the details have loaded.
                String orderId = getIntent().getExtras().getString(EXTRA_ORDER_ID);
                requestRefund(orderId);
                break;


            case R.id.ra_iv_calendar:
                if(null != order){
                    // The calendar popup is given the tapped view as its anchor and the order's
                    // productId.
                    new KCalendarView(this, v,order.productId);
                }

                break;

            case R.id.tv_agree_protocol:
                startActivity(WebViewActivity.actionAgreeRefundProtocol(this));
                break;
        }
    }

    private void requestOrderDetails(String orderId) {

        AppModel.model().orderDetailsWithRefundInfo(orderId, new ProgressSubscriber<OrderDetails>(RefundActivity.this) {
            @Override
            public void onNext(OrderDetails o) {
                // The labels are filled first and the order is stored afterwards; a null order
                // leaves the labels untouched and the field null.
                setData(o.order);
                order = o.order;
            }
        });
    }

    private void setData(Order order) {

        if (order == null) {
            return;
        }

        TextView tv;
        tv = (TextView) findViewById(R.id.ra_routes_start_station);
        tv.setText(order.staName);

        tv = (TextView) findViewById(R.id.ra_routes_end_station);
        tv.setText(order.endName);

        tv = (TextView) findViewById(R.id.ra_routes_time);
        // Elapsed time and distance go through Units formatters before being placed into the
        // minute and kilometre templates.
        tv.setText(String.format(Locale.CANADA, "约%1$s分钟", Units.formatElapsedTime(order.elapsedTime)));

        tv = (TextView) findViewById(R.id.ra_routes_distance);
        tv.setText(String.format(Locale.CANADA, "约%1$s公里", Units.formatMeterToKM(order.routeTotalDistance)));

        tv = (TextView) findViewById(R.id.ra_through_station);
        // A null or empty through-station value shows as an empty string after the prefix rather
        // than as the word null.
        tv.setText(String.format(Locale.CANADA, "途径：%1$s", TextUtils.isEmpty(order.throughStation) ? "" : order.throughStation));

        tv = (TextView) findViewById(R.id.ra_routes_riding_time);
        tv.setText(order.time);

        tv = (TextView) findViewById(R.id.ra_ticket_type);
        tv.setText(order.ticketTypeName);

        tv = (TextView) findViewById(R.id.ra_valid_time);
        tv.setText(DateTimeUtils.parseDatetimeYearMonth(order.validDate));



        tv = (TextView) findViewById(R.id.ra_valid_day_count);
        tv.setText(String.format(Locale.CANADA, "共%1$s天", order.dayCount));

        tv = (TextView) findViewById(R.id.ra_start_station);
        tv.setText(order.upStationName);

        tv = (TextView) findViewById(R.id.ra_order_num);
        tv.setText(order.orderId);

        tv = (TextView) findViewById(R.id.ra_refund_price);
        // orderDisAmount is parsed with Double.valueOf and formatted from fen to yuan; the same
        // value fills both the refund price and the route price labels.
        tv.setText(Units.formatPriceFenToYuan(this, Double.valueOf(order.orderDisAmount)));

        tv = (TextView) findViewById(R.id.ra_routes_price);
        tv.setText(Units.formatPriceFenToYuan(this, Double.valueOf(order.orderDisAmount)));

        tv = (TextView) findViewById(R.id.ra_order_create_time);
        tv.setText(DateTimeUtils.parseDatetime(order.createTime));

        tv = (TextView) findViewById(R.id.ra_order_pay_way);
        // The name of payWay is read directly, so the response is expected to include a pay way.
        tv.setText(order.payWay.name);
    }

    private void requestRefund(String orderId) {
        AppModel.model().orderRefund(orderId, new ProgressSubscriber<String>(RefundActivity.this) {
            @Override
            public void onNext(String o) {
                // Both notifications go out before finish so that other screens showing this order
                // refresh with its refund state.
                AppUtil.showToast(RefundActivity.this, "退款申请已提交成功");
                AppModel.model().notifyOrderListUpdate();
                AppModel.model().notifyOrderDetailsUpdate();
                finish();
            }


        });
    }
}
