/*
 * Trip navigation screen built on the shared map base. It reads a CommonMapEntity from the intent
 * and fills the ticket panel with the first and last station, departure time, plate, ticket type,
 * expiry and boarding station. It also draws the stations as a driving route. The submit button is
 * hidden in both modes, and a calendar icon opens KCalendarView for the entity's product. The
 * from_type extra is stored in fromType.
 */
package com.xw.changba.bus.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.xw.changba.bus.R;
import com.xw.changba.bus.widget.kcalendar.KCalendarView;
import com.xw.vehicle.mgr.common.util.TextViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NavigationActivity extends CommonMapActivity {

    private static final String TYPE_RIDE = "type_ride";
    private static final String TYPE_ORDER = "type_order";
    private static final String FROM_TYPE = "from_type";
    private String fromType;

    public static Intent actionForRide(Context context, CommonMapEntity entity) {
        return new Intent(context, NavigationActivity.class).putExtra(EXTRA_DATA, entity).putExtra(FROM_TYPE, TYPE_RIDE);
    }

    public static Intent actionForOrder(Context context, CommonMapEntity entity) {
        return new Intent(context, NavigationActivity.class).putExtra(EXTRA_DATA, entity).putExtra(FROM_TYPE, TYPE_ORDER);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.app_popwindow_navigation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTypeView() {
        banner_view.setTitle("地图导航");


        final CommonMapEntity lineDetailEntity = (CommonMapEntity) getIntent().getSerializableExtra(EXTRA_DATA);
        fromType = getIntent().getStringExtra(FROM_TYPE);
        btn_submit.setVisibility(View.GONE);
        if (lineDetailEntity != null) {

            // The first and last stations of routeDescArry are shown only when it has entries.
            if (lineDetailEntity.routeDescArry != null && lineDetailEntity.routeDescArry.size() > 0) {
                setData((TextView) findViewById(R.id.tv_startAddress), lineDetailEntity.routeDescArry.get(0).stationName);
                setData((TextView) findViewById(R.id.tv_endAddress), lineDetailEntity.routeDescArry.get(lineDetailEntity.routeDescArry.size() - 1).stationName);
            }
            setData((TextView) findViewById(R.id.tv_time), lineDetailEntity.sTime);
            setData((TextView) findViewById(R.id.tv_plate), lineDetailEntity.platNo);
            setData((TextView) findViewById(R.id.tv_ticketType), lineDetailEntity.typeName);
            // validDate is taken as epoch milliseconds; a value of 0 or less leaves the expiry
            // text as the layout set it. A dayCount of 0 or less is passed on as 1 day.
            if (lineDetailEntity.validDate > 0) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy" + "年" + "MM" + "月" + "dd" + "日");
                Calendar dateCalendar = Calendar.getInstance();
                dateCalendar.setTimeInMillis(lineDetailEntity.validDate);
                TextViewUtils.setTextOrEmpty((TextView) findViewById(R.id.tv_expire_date), dateFormat.format(dateCalendar.getTime()), "   共", (lineDetailEntity.dayCount > 0 ? (int) lineDetailEntity.dayCount : 1) + "", "天");
            }
            setData((TextView) findViewById(R.id.tv_goStation), lineDetailEntity.busRoute.startStation);

            if (lineDetailEntity.routeDescArry != null) {
                datas.addAll(lineDetailEntity.routeDescArry);
                for (int i = 0; i < lineDetailEntity.routeDescArry.size(); i++) {
                    RoutedescBean routedescBean = lineDetailEntity.routeDescArry.get(i);
                    LatLonPoint latLonPoint = new LatLonPoint(routedescBean.mlat, routedescBean.mlng);
                    list_latLatLonPoints.add(latLonPoint);
                }
                // initRoute uses two points as start and end, so a single station is listed but no
                // route is requested.
                if (list_latLatLonPoints.size() > 1) {
                    initRoute();
                }
            }

            setStationData(datas, false);

            findViewById(R.id.iv_calendar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new KCalendarView(NavigationActivity.this, v, lineDetailEntity.productId);
                }
            });
        }
    }

    /**
     * Unlike the station adapter's setData, a null value leaves the view's current text in place
     * instead of clearing it.
     */
    private void setData(TextView textView, String value) {
        if (value == null) {
            return;
        }
        textView.setText(value);
    }

}
