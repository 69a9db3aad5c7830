/*
 * Shows one bus order's route, ticket, payment and refund state, and offers the actions that state
 * allows. It first renders the Order passed in the Intent and then fetches a fresh copy. For the
 * three refund statuses, a second request adds the refund record. The order field is the shared
 * state: setData, the click handlers and the map button all read it, and each fresh fetch replaces
 * it. An event-bus subscription reloads the details whenever an update event is posted while the
 * screen is registered.
 */
package com.xw.changba.bus.ui.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.bean.Order;
import com.xw.changba.bus.bean.OrderDetails;
import com.xw.changba.bus.bean.OrderRefundInfo;
import com.xw.changba.bus.bean.OrderStatus;
import com.xw.changba.bus.bean.PayWay;
import com.xw.changba.bus.bean.Ticket;
import com.xw.changba.bus.event.UpdateOrderDetailsEvent;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.changba.bus.ui.map.CommonMapEntity;
import com.xw.changba.bus.ui.map.LinesMapActivity;
import com.xw.changba.bus.ui.map.RoutedescBean;
import com.xw.changba.bus.ui.misc.RefundActivity;
import com.xw.changba.bus.ui.product.ProductOrderConfirmActivity;
import com.xw.changba.bus.ui.ticket.TicketDetailActivity;
import com.xw.changba.bus.widget.kcalendar.KCalendarView;
import com.xw.dialog.lib.WarnDialog;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.util.DateTimeUtils;
import com.xw.vehicle.mgr.common.util.Units;
import com.xw.vehicle.mgr.common.widget.BannerView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Key under which actionView stores the Order. onCreate reads it back with
     * getSerializableExtra.
     */
    private static final String EXTRA_ORDER = "extra_order";
    /**
     * Built up across calls: the details fetch fills the route fields, the map button adds price
     * and time, and getStationLine adds the sorted stops before opening the map.
     */
    private CommonMapEntity commonMapEntity = new CommonMapEntity();//线路详情界面实体对象
    private Order order;

    public static Intent actionView(Context context, Order order) {
        return new Intent(context, OrderDetailsActivity.class)
                .putExtra(EXTRA_ORDER, order);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_order_details);
        // Registered here and unregistered in onDestroy, so update events reach this screen only
        // while it exists.
        AppModel.model().eventRegister(this);

        order = (Order) getIntent().getSerializableExtra(EXTRA_ORDER);
        initViews();

        // The null refund record makes showRefundInfo return early, so the refund section stays as
        // the layout declares it until the refund fetch.
        setData(new OrderDetails(order, null));//先显示传入的订单，再拉取详情

        requestOrderDetails(order.orderId);
    }

    @Override
    protected void onDestroy() {
        AppModel.model().eventUnregister(this);
        super.onDestroy();
    }

    private void initViews() {
        BannerView bannerView = (BannerView) findViewById(R.id.banner_view);

        bannerView.setRightIcon(getResources().getDrawable(R.mipmap.app_icon_map_nav), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the order field at click time, so it uses the latest fetched order rather
                // than the one passed in.
                commonMapEntity.moonPrice = order.orderDisAmount;
                commonMapEntity.sTime = order.time;
                // The stops to show are chosen by the order's route id, not its product id.
                getStationLine(commonMapEntity, order.routeId);
            }
        });

        findViewById(R.id.od_cancel_order).setOnClickListener(this);
        findViewById(R.id.od_order_pay).setOnClickListener(this);
        findViewById(R.id.od_order_refund).setOnClickListener(this);
        findViewById(R.id.od_ticket_details).setOnClickListener(this);

        //日历
        findViewById(R.id.iv_calendar).setOnClickListener(this);
    }


    public void setData(OrderDetails data) {
        // Only data.order is checked and only data.orderRefundInfo is used. Every text below comes
        // from the order field, so callers must set that field first. requestOrderDetails does
        // this before calling; the refund fetch leaves the field as it was.
        if (data.order == null)
            return;

        showBottomBtn(order.orderStatus);
        showRefundInfo(order.orderStatus, data.orderRefundInfo);

        ((TextView)findViewById(R.id.od_routes_start_station)).setText(order.staName);
        ((TextView)findViewById(R.id.od_routes_end_station)).setText(order.endName);
        ((TextView)findViewById(R.id.od_routes_riding_time)).setText(order.time);

        ((TextView)findViewById(R.id.od_ticket_type)).setText(order.ticketTypeName);
        ((TextView)findViewById(R.id.od_routes_price)).setText(Units.formatPriceFenToYuan(this, order.orderDisAmount));
        ((TextView)findViewById(R.id.od_valid_time)).setText(DateTimeUtils.parseDatetimeYearMonth(order.validDate));
        ((TextView)findViewById(R.id.od_valid_day_count)).setText(String.format(Locale.CANADA, "共%1$s天", order.dayCount));
        ((TextView)findViewById(R.id.item_start_station)).setText(order.upStationName);

        ((TextView)findViewById(R.id.od_order_num)).setText(order.orderId);
        ((TextView)findViewById(R.id.od_order_status)).setText(order.orderStatus.desc);
        ((TextView)findViewById(R.id.od_order_status)).setTextColor(this.getResources().getColor(order.orderStatus.textColor));
        ((TextView)findViewById(R.id.od_order_create_time)).setText(DateTimeUtils.parseDatetime(order.createTime));
        ((TextView)findViewById(R.id.od_order_pay_way)).setText(order.payWay.desc);
        ((TextView)findViewById(R.id.od_routes_time)).setText(String.format(Locale.CANADA, "约%1$s分钟", Units.formatElapsedTime(order.elapsedTime)));//时长
        ((TextView)findViewById(R.id.od_routes_distance)).setText(String.format(Locale.CANADA, "约%1$s公里", Units.formatMeterToKM(order.routeTotalDistance)));//里程
        ((TextView)findViewById(R.id.od_through_station)).setText(String.format(Locale.CANADA, "途径：%1$s", TextUtils.isEmpty(order.throughStation) ? "" : order.throughStation));
    }

    private void showRefundInfo(OrderStatus orderStatus, OrderRefundInfo refundInfo) {
        // Without a refund record nothing changes. Statuses other than the three refund ones also
        // leave the section untouched.
        if (refundInfo == null)
            return;

        // REFUND and REFUND_FAILED show only a coloured explanation line: yellow with the
        // refunding string, or red for failure.
        if (orderStatus == OrderStatus.REFUND) {
            findViewById(R.id.lay_refund_info).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.od_refund_explain)).setTextColor(getResources().getColor(R.color.yellow));
            ((TextView)findViewById(R.id.od_refund_explain)).setText(getString(R.string.refunding));
        } else if (orderStatus == OrderStatus.REFUND_FAILED) {
            findViewById(R.id.lay_refund_info).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.od_refund_explain)).setTextColor(getResources().getColor(R.color.red));
            ((TextView)findViewById(R.id.od_refund_explain)).setText("退款失败");
        } else if (orderStatus == OrderStatus.REFUND_SUCCESS) {
            // On success, the explanation line gives way to the detailed block of status, amount,
            // channel and time.
            findViewById(R.id.od_refund_explain).setVisibility(View.GONE);
            findViewById(R.id.lay_refund_info).setVisibility(View.VISIBLE);
            // The refund channel shown below is the order's own pay way when the refund type is
            // BACK_TRACK, and the wallet pay way otherwise.
            findViewById(R.id.lay_refund_success).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.od_refund_status)).setText(refundInfo.refundStatus.desc);
            ((TextView)findViewById(R.id.od_refund_price)).setText(Units.formatPriceFenToYuan(this, refundInfo.actualAmount));
            ((TextView)findViewById(R.id.od_refund_way)).setText(refundInfo.refundType == OrderRefundInfo.RefundType.BACK_TRACK ? order.payWay.name : PayWay.WALLET_PAY.name);
            ((TextView)findViewById(R.id.od_refund_time)).setText(DateTimeUtils.parseDatetime(refundInfo.refundTime));
        }
    }

    /**
     * WAIT_PAY offers cancel and pay. PAID offers refund and ticket details; REFUND and REFUND_FAILED
     * offer only ticket details.
     * Any other status, REFUND_SUCCESS included, hides the whole bottom bar.
     */
    private void showBottomBtn(OrderStatus orderStatus) {
        if (orderStatus == OrderStatus.WAIT_PAY) {
            findViewById(R.id.od_cancel_order).setVisibility(View.VISIBLE);
            findViewById(R.id.od_order_pay).setVisibility(View.VISIBLE);
            findViewById(R.id.od_order_refund).setVisibility(View.GONE);
            findViewById(R.id.od_ticket_details).setVisibility(View.GONE);
        } else if (orderStatus == OrderStatus.PAID) {
            findViewById(R.id.od_cancel_order).setVisibility(View.GONE);
            findViewById(R.id.od_order_pay).setVisibility(View.GONE);
            findViewById(R.id.od_order_refund).setVisibility(View.VISIBLE);
            findViewById(R.id.od_ticket_details).setVisibility(View.VISIBLE);
        }else if (orderStatus == OrderStatus.REFUND) {
            findViewById(R.id.od_cancel_order).setVisibility(View.GONE);
            findViewById(R.id.od_order_pay).setVisibility(View.GONE);
            findViewById(R.id.od_order_refund).setVisibility(View.GONE);
            findViewById(R.id.od_ticket_details).setVisibility(View.VISIBLE);
        }else if (orderStatus == OrderStatus.REFUND_FAILED) {
            findViewById(R.id.od_cancel_order).setVisibility(View.GONE);
            findViewById(R.id.od_order_pay).setVisibility(View.GONE);
            findViewById(R.id.od_order_refund).setVisibility(View.GONE);
            findViewById(R.id.od_ticket_details).setVisibility(View.VISIBLE);
        }else {
            // Only this branch touches the bar container; the other branches toggle individual
            // buttons inside it.
            findViewById(R.id.lay_bottom_btn).setVisibility(View.GONE);
        }
    }

    private void requestOrderDetails(final String orderId) {
        AppModel.model().orderDetails(orderId, new ProgressSubscriber<Order>(this) {
            @Override
            public void onNext(Order order) {
                // The onNext parameter shadows the field, which is why the assignment names the
                // field explicitly.
                OrderDetailsActivity.this.order = order;
                // Refund info is passed as null here, so the refund section is left for the
                // follow-up request below.
                setData(new OrderDetails(order, null));

                //线路详情中数据
                commonMapEntity.busRoute.startStation = order.staName;
                commonMapEntity.busRoute.endStation = order.endName;
                commonMapEntity.busRoute.elapsedTime = order.elapsedTime;
                commonMapEntity.busRoute.routeTotalDistance = order.routeTotalDistance;
                commonMapEntity.busRoute.routeTotalDistance = order.routeTotalDistance;
                // Only refund-related statuses need the second call; for example, a PAID order
                // stops after this first fetch.
                if (order.orderStatus == OrderStatus.REFUND || order.orderStatus == OrderStatus.REFUND_FAILED || order.orderStatus == OrderStatus.REFUND_SUCCESS) {
                    requestOrderDetailsWithRefundInfo(orderId);
                }
            }
        });
    }

    private void requestOrderDetailsWithRefundInfo(final String orderId) {
        AppModel.model().orderDetailsWithRefundInfo(orderId, new ProgressSubscriber<OrderDetails>(this) {
            @Override
            public void onNext(OrderDetails orderDetails) {
                // The returned OrderDetails supplies the refund record. setData only checks its
                // order for null and keeps using the field.
                setData(orderDetails);
            }
        });
    }


    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.iv_calendar:
                // The calendar view is built from the clicked view and the product id, and the
                // instance is not kept.
                new KCalendarView(OrderDetailsActivity.this,view, order.productId);
                break;
            case R.id.od_cancel_order:
                // The cancel request is sent from the dialog's click listener, not directly from
                // the button.
                WarnDialog.cancelOrder(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOrder(order.orderId);
                    }
                }).show();
                break;
            case R.id.od_order_pay:
                // Payment reuses the order confirmation screen with the current order.
                startActivity(ProductOrderConfirmActivity.actionView(OrderDetailsActivity.this, order));
                break;
            case R.id.od_order_refund:
                startActivity(RefundActivity.actionView(OrderDetailsActivity.this, order.orderId));
                break;
            case R.id.od_ticket_details:
                // Ticket details are fetched first, and the ticket screen opens only when the
                // fetch delivers a ticket.
                AppModel.model().getTicketDetail(order.orderId, new ProgressSubscriber<Ticket>(this) {
                    @Override
                    public void onNext(Ticket ticket) {
                        startActivity(TicketDetailActivity.actionView(OrderDetailsActivity.this,ticket));                    }
                });
                break;
        }

    }

    /**
     * Delivered on the main thread, so setData can touch views. Each event triggers a full reload,
     * including the refund fetch when the status needs it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOrderDetailsEvent(UpdateOrderDetailsEvent event) {
        requestOrderDetails(order.orderId);
    }

    private void cancelOrder(final String orderCode) {
        AppModel.model().cancelOrder(orderCode, new ProgressSubscriber<String>(this) {
            @Override
            public void onNext(String result) {
                // After a successful cancel, the order list is told to refresh and this screen
                // closes instead of reloading.
                AppUtil.showToast(OrderDetailsActivity.this, "订单取消成功");
                AppModel.model().notifyOrderListUpdate();//更新订单
                finish();
            }
        });
    }

    //获取线路行程数据
    private void getStationLine(final CommonMapEntity data,String lineId){
        AppModel.model().getStationLine(lineId, new ProgressSubscriber<List<RoutedescBean>>(OrderDetailsActivity.this, getString(R.string.network_hint_waiting)) {
            @Override
            protected void onError(ApiException e) {
                // The superclass handler runs first, and then a failure toast is added.
                super.onError(e);
                AppUtil.showToast(OrderDetailsActivity.this, "获取数据失败");
            }

            @Override
            public void onNext(List<RoutedescBean> routeDescArry) {
                // A null list ends here without opening the map. A non-null list is sorted in its
                // natural order before being stored on the entity.
                if (routeDescArry != null) {
                    Collections.sort(routeDescArry);
                    data.routeDescArry = routeDescArry;
                    // Opens the map screen with the entity, which now carries price, time, route
                    // fields and stops.
                    startActivity(LinesMapActivity.actionForOrder(OrderDetailsActivity.this,data));
                }
            }
        });
    }

}
