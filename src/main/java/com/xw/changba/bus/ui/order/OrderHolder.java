/*
 * Binds one Order to a row of the order list and wires up the row's actions. The constructor looks
 * up the child views once. setData then fills them from the order and attaches click listeners
 * that capture that order, so it must run again on each bind of a recycled row. A row tap goes to
 * the listener handed in at construction, and cancel asks for confirmation before calling
 * AppModel. Pay, refund and the calendar icon open other screens or views with the order's data.
 */
package com.xw.changba.bus.ui.order;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.bean.Order;
import com.xw.changba.bus.bean.OrderStatus;
import com.xw.changba.bus.ui.misc.RefundActivity;
import com.xw.changba.bus.ui.product.ProductOrderConfirmActivity;
import com.xw.changba.bus.widget.kcalendar.KCalendarView;
import com.xw.dialog.lib.WarnDialog;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.util.DateTimeUtils;
import com.xw.vehicle.mgr.common.util.Units;

import java.util.Locale;

class OrderHolder extends RecyclerView.ViewHolder {
    /**
     * Set once in the constructor from the adapter's listener at that moment, so changing the
     * listener on the adapter later does not reach this holder.
     */
    private OnItemClickListener onItemClickListener;

    OrderHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;

        item_order_num = (TextView) itemView.findViewById(R.id.item_order_num);

        order_status_icon = (ImageView) itemView.findViewById(R.id.item_order_status_ic);
        item_order_status_des = (TextView) itemView.findViewById(R.id.item_order_status_des);

        item_routes_start_station = (TextView) itemView.findViewById(R.id.item_routes_start_station);
        item_routes_end_station = (TextView) itemView.findViewById(R.id.item_routes_end_station);
        item_order_routes_time = (TextView) itemView.findViewById(R.id.item_order_routes_time);

        item_ticket_type = (TextView) itemView.findViewById(R.id.item_ticket_type);
        item_order_routes_price = (TextView) itemView.findViewById(R.id.item_order_routes_price);
        item_ticket_valid_time = (TextView) itemView.findViewById(R.id.item_ticket_valid_time);
        item_ticket_valid_day_count = (TextView) itemView.findViewById(R.id.item_ticket_valid_day_count);

        item_start_station = (TextView) itemView.findViewById(R.id.item_start_station);

        item_order_create_time = (TextView) itemView.findViewById(R.id.item_order_create_time);

        orderCancel = (TextView) itemView.findViewById(R.id.item_order_cancel);
        orderPay = (TextView) itemView.findViewById(R.id.item_order_pay);
        orderRefund = (TextView) itemView.findViewById(R.id.item_order_refund);
        iv_calendar = (ImageView) itemView.findViewById(R.id.iv_calendar);
    }

    private TextView item_order_num;
    private ImageView order_status_icon;
    private TextView item_order_status_des;
    private TextView item_routes_start_station;
    private TextView item_routes_end_station;
    private TextView item_order_routes_time;
    private TextView item_ticket_type;
    private TextView item_order_routes_price;
    private TextView item_ticket_valid_time;
    private TextView item_ticket_valid_day_count;
    private TextView item_start_station;
    private TextView item_order_create_time;
    private TextView orderCancel;
    private TextView orderPay;
    private TextView orderRefund;
    private ImageView iv_calendar;

    /**
     * Returns early on a null order, which leaves the row showing whatever was bound before. The
     * context comes from the adapter and is used for the dialog, the activity starts, the toast
     * and the calendar view.
     */
    public void setData(final Context context, final Order order) {
        if (order == null) return;

        item_order_num.setText(order.orderId);

        item_order_status_des.setText(order.orderStatus.desc);
        // The status text, its color and the icon below are all read from order.orderStatus, so
        // they change together with that one value.
        item_order_status_des.setTextColor(itemView.getContext().getResources().getColor(order.orderStatus.textColor));

        item_routes_start_station.setText(order.staName);
        item_routes_end_station.setText(order.endName);
        item_order_routes_time.setText(order.time);

        // A null drawable clears the icon instead of leaving the previous order's icon on a
        // recycled row.
        order_status_icon.setImageDrawable(order.orderStatus.drawable == null ? null
                : itemView.getContext().getResources().getDrawable(order.orderStatus.drawable));

        item_ticket_type.setText(order.ticketTypeName);
        item_order_routes_price.setText(Units.formatPriceFenToRmb(itemView.getContext(), order.orderDisAmount));
        item_ticket_valid_time.setText(DateTimeUtils.parseDatetimeYearMonth(order.validDate));
        // With dayCount 5, the format fills %1$s and the text becomes 共5天.
        item_ticket_valid_day_count.setText(String.format(Locale.CANADA, "共%1$s天", order.dayCount));

        item_start_station.setText(order.upStationName);

        item_order_create_time.setText(DateTimeUtils.parseDatetime(order.createTime));

        // Listeners are set again on every bind because each one captures the order being bound.
        // Otherwise a recycled row would act on the order it showed before.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, a tap on the row does nothing.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClickListener(view, order);
            }
        });

        orderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WarnDialog.cancelOrder(context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The cancel request is sent only from the dialog's click callback. On
                        // success it shows a toast and asks AppModel to notify that the order list
                        // changed. Errors are not handled here and are left to ProgressSubscriber.
                        AppModel.model().cancelOrder(order.orderId, new ProgressSubscriber<String>(context) {
                            @Override
                            public void onNext(String s) {
                                AppUtil.showToast(context, "订单取消成功");
                                AppModel.model().notifyOrderListUpdate();
                            }
                        });
                    }
                }).show();
            }
        });

        orderPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The payment confirmation screen receives the whole order, while the refund
                // screen below receives only the order id.
                context.startActivity(ProductOrderConfirmActivity.actionView(context, order));
            }
        });

        orderRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(RefundActivity.actionView(context, order.orderId));
            }
        });

        // Only WAIT_PAY shows the cancel and pay buttons. The refund button is hidden in every
        // branch, PAID included.
        if (order.orderStatus == OrderStatus.WAIT_PAY) {
            orderRefund.setVisibility(View.GONE);
            orderCancel.setVisibility(View.VISIBLE);
            orderPay.setVisibility(View.VISIBLE);
        } else if (order.orderStatus == OrderStatus.PAID) {
            orderCancel.setVisibility(View.GONE);
            orderPay.setVisibility(View.GONE);
            orderRefund.setVisibility(View.GONE);
        } else {
            orderCancel.setVisibility(View.GONE);
            orderPay.setVisibility(View.GONE);

            orderRefund.setVisibility(View.GONE);
        }

        iv_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new KCalendarView is built on each tap from the tapped view and the order's
                // productId. The instance is not kept.
                new KCalendarView(context, view, order.productId);

            }
        });
    }
}
