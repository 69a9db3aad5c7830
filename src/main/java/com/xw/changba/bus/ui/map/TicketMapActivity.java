/*
 * Shows a ticket-ordering screen for one route trip passed in through the intent. It fills labels
 * with the trip's stops, duration, distance, price, seats, dates and ticket type, plots the stop
 * coordinates and lists the stops for selection. The chosen boarding stop is kept in the entity's
 * goStation field. That field starts at the first stop, is changed by the station list's selection
 * callback and is read by the submit button to build and send an order request. On success the
 * order confirmation screen opens with the returned order id.
 */
package com.xw.changba.bus.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.api.RequestCreateOrder;
import com.xw.changba.bus.api.ResponseCreateOrder;
import com.xw.changba.bus.ui.product.ProductOrderConfirmActivity;
import com.xw.changba.bus.widget.kcalendar.KCalendarView;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.api.ServerResultError;
import com.xw.vehicle.mgr.common.util.Units;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 订票
 */
public class TicketMapActivity extends CommonMapActivity {

    /**
     * Read from the "extra_data" extra in initTypeView. Its goStation field also holds the current
     * boarding-stop choice that onClick and requestCreateOrder read.
     */
    CommonMapEntity lineDetailEntity;

    @Override
    protected int getLayoutResId() {
        return R.layout.app_popwindow_ticket;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initTypeView() {
        banner_view.setTitle("订票");
        btn_submit.setText("立即订购");
        //初始化列表信息
        lineDetailEntity = (CommonMapEntity) getIntent().getSerializableExtra("extra_data");

        // When no entity was passed, nothing below runs: no labels are filled, no stations are
        // listed and no selection or calendar listeners are attached.
        if (lineDetailEntity == null) {
            return;
        }
        //起点
        if (lineDetailEntity.routeDescArry != null) {
            // The first and last elements of routeDescArry give the start and end names, so the
            // list must hold at least one stop.
            setData((TextView) findViewById(R.id.tv_startAddress), lineDetailEntity.routeDescArry.get(0).stationName);
            //终点
            setData((TextView) findViewById(R.id.tv_endAddress), lineDetailEntity.routeDescArry.get(lineDetailEntity.routeDescArry.size() - 1).stationName);
        }
        //分钟数
        setData((TextView) findViewById(R.id.tv_duraton), "约" + lineDetailEntity.busRoute.elapsedTime + "分钟");
        //里程
        setData((TextView) findViewById(R.id.tv_mileage), "约" + Units.formatMeterToKM(lineDetailEntity.busRoute.routeTotalDistance) + "公里");
        //发车时间
        setData((TextView) findViewById(R.id.tv_time), lineDetailEntity.sTime);
        //费用
        setData((TextView) findViewById(R.id.tv_moonPrice),
                Units.formatPriceFenToRmb(this, lineDetailEntity.moonPrice).toString());
        //余票数量
        setData((TextView) findViewById(R.id.tv_seat), "余" + lineDetailEntity.left + "座");
        //出发时间
        setData((TextView) findViewById(R.id.tv_start_date), new SimpleDateFormat("MM月dd日").format(new Date(lineDetailEntity.startDate)));
        //返程时间
        setData((TextView) findViewById(R.id.tv_end_date), new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(lineDetailEntity.downTime)));
        //票类型
        setData((TextView) findViewById(R.id.tv_ticketType), lineDetailEntity.typeName);

        // The first stop is preselected as the boarding stop. Every stop is also added to datas
        // for the station list, and its mlat and mlng go into list_latLatLonPoints. initRoute is
        // called only after all points have been added.
        if (lineDetailEntity.routeDescArry != null) {
            lineDetailEntity.goStation = lineDetailEntity.routeDescArry.get(0);
            datas.addAll(lineDetailEntity.routeDescArry);
            for (int i = 0; i < lineDetailEntity.routeDescArry.size(); i++) {
                RoutedescBean bean = lineDetailEntity.routeDescArry.get(i);
                LatLonPoint point = new LatLonPoint(bean.mlat, bean.mlng);
                list_latLatLonPoints.add(point);
            }
            initRoute();
        }

        //站点
        setStationData(datas, true);
        //gridView选中事件
        mAdapter.setOnStationSelectLitener(new StationAdapter.OnStationSelectLitener() {
            // Choosing the last stop clears goStation, so a later submit shows the "请选择站点" toast.
            // For example, with 5 stops, position 4 clears the choice and positions 0 to 3 store
            // the tapped bean.
            @Override
            public void onSelect(int position, RoutedescBean bean) {
                //判断是否是最后一站
                if (position == lineDetailEntity.routeDescArry.size() - 1) {
                    lineDetailEntity.goStation = null;
                } else {
                    lineDetailEntity.goStation = bean;
                }
            }
        });
        //日期选择
        findViewById(R.id.iv_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar view is built with the tapped icon and the trip's productId.
                new KCalendarView(TicketMapActivity.this, v, lineDetailEntity.productId);
            }
        });

    }


    /**
     * Builds the intent that initTypeView reads. The entity travels as a Serializable extra under
     * "extra_data".
     */
    public static Intent actionView(Context context, CommonMapEntity detailEntity) {
        return new Intent(context, TicketMapActivity.class).putExtra("extra_data", detailEntity);
    }

    /**
     * Null strings are skipped, so the label keeps whatever text the layout gave it.
     */
    private void setData(TextView tv, String str) {
        if (str != null)
            tv.setText(str);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // An order is sent only when a boarding stop is chosen. Any other view id falls
            // through to the base class handler.
            case R.id.btn_submit:
                //判断站点是否选择
                if (lineDetailEntity.goStation == null) {
                    AppUtil.showToast(this, "请选择站点");
                    return;
                }
                requestCreateOrder();
                break;
            default:
                super.onClick(v);

        }

    }

    /**
     * 订票
     */
    private void requestCreateOrder() {
        // Fills the request from the entity and the chosen stop. orderType is 0, and classId is
        // used twice: as classIndex and, turned into a string, as ClassId.
        RequestCreateOrder createOrder = new RequestCreateOrder();
        createOrder.orderType = 0;
        createOrder.productId = lineDetailEntity.productId;
        createOrder.productName = lineDetailEntity.productName;
        createOrder.classIndex = lineDetailEntity.classId;
        createOrder.ClassId = "" + lineDetailEntity.classId;
        createOrder.stationId = lineDetailEntity.goStation.id;
        createOrder.stationName = lineDetailEntity.goStation.stationName;
        // On success a toast is shown, then the confirmation screen is opened with the orderId
        // from the response.
        AppModel.model().createOrder(createOrder, new ProgressSubscriber<ResponseCreateOrder>(this) {
            @Override
            public void onNext(ResponseCreateOrder responseBean) {
                AppUtil.showToast(TicketMapActivity.this, "订购成功");
                startActivity(ProductOrderConfirmActivity.actionView(TicketMapActivity.this, responseBean.orderId));
            }

            @Override
            protected void onError(ApiException ex) {
                super.onError(ex);
                AppUtil.showToast(TicketMapActivity.this, "订购失败");
                // A failure always shows "订购失败" after the base handler runs. When the cause is a
                // ServerResultError with code 1000, a second toast follows saying the order is a
                // duplicate.
                if (ex.getCause() instanceof ServerResultError) {
                    if (ex.code == 1000) {
                        //重复订购
                        AppUtil.showToast(TicketMapActivity.this, "不可重复订购");
                    }
                }
            }

        });
    }


}
