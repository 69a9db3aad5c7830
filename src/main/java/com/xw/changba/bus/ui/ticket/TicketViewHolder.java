/*
 * Binds one Ticket to a ticket row. TicketListAdapter uses it for list rows, and
 * TicketDetailFragment uses it for the row at the top of the detail screen. Taps on the row go to
 * the supplied listener with the holder's current adapter position. Each setData also sets up two
 * icons: the calendar icon opens a KCalendarView for the ticket's product, and the map icon copies
 * ticket fields into a CommonMapEntity. The map icon then fetches the route's stations and opens
 * NavigationActivity.
 */
package com.xw.changba.bus.ui.ticket;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.bean.Ticket;
import com.xw.changba.bus.ui.map.CommonMapEntity;
import com.xw.changba.bus.ui.map.NavigationActivity;
import com.xw.changba.bus.ui.map.RoutedescBean;
import com.xw.changba.bus.widget.kcalendar.KCalendarView;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.util.TextViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TicketViewHolder extends RecyclerView.ViewHolder {
    TextView tv_start_station;
    TextView tv_end_station;
    TextView tv_order_station;
    TextView tv_schedule_time;
    TextView tv_expire_date;
    TextView tv_car_plate;
    TextView tv_ticket_type;
    TextView tv_conner_text;
    private ImageView iv_calendar;
    private ImageView iv_map;
    /**
     * This may be null; the detail fragment passes null, and the click handler checks for that.
     */
    private final OnItemClickListener onItemClickListener;

    private Context mContext;
    SimpleDateFormat sdfMon = new SimpleDateFormat("yyyy年MM月");
    /**
     * This pattern formats the full expiry date shown in tv_expire_date.
     */
    SimpleDateFormat sdfDay = new SimpleDateFormat("yyyy年MM月dd日");


    public TicketViewHolder(View itemView,   OnItemClickListener onItemClickListener) {
        super(itemView);
        // The row's context is kept for building the calendar popup in the click handler.
        this.mContext = itemView.getContext();
        this.onItemClickListener = onItemClickListener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time rather than fixed at construction,
                    // because a holder is reused for different positions as the list scrolls.
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        });

        tv_start_station = (TextView) itemView.findViewById(R.id.item_routes_start_station);
        tv_end_station = (TextView) itemView.findViewById(R.id.item_routes_end_station);
        tv_schedule_time = (TextView) itemView.findViewById(R.id.tv_schedule_time);
        tv_expire_date = (TextView) itemView.findViewById(R.id.tv_expire_date);
        tv_order_station = (TextView) itemView.findViewById(R.id.tv_order_station);
        tv_car_plate = (TextView) itemView.findViewById(R.id.tv_car_plate);
        tv_ticket_type = (TextView) itemView.findViewById(R.id.tv_ticket_type);
        iv_calendar = (ImageView) itemView.findViewById(R.id.iv_calendar);
        iv_map = (ImageView) itemView.findViewById(R.id.iv_map);
        // Some layouts may lack this view, which is why setData checks it for null before writing
        // to it.
        tv_conner_text = (TextView) itemView.findViewById(R.id.tv_ticket_conner_text);
    }

    public void setData(final Ticket ticket) {

        // TextViewUtils.setTextOrEmpty is used for each field, so a view is not left showing text
        // from a previously bound ticket.
        TextViewUtils.setTextOrEmpty(tv_start_station, ticket.staName);
        TextViewUtils.setTextOrEmpty(tv_end_station, ticket.endName);
        // A validDate of 0 or less means no date, and then the expiry text and month corner are
        // cleared.
        if (ticket.validDate > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ticket.validDate);
            // A dayCount of zero or less is shown as 1. A fractional count is truncated by the int
            // cast, so 2.0 shows 2.
            TextViewUtils.setTextOrEmpty(tv_expire_date, sdfDay.format(calendar.getTime()), "   共", "" + (ticket.dayCount > 0 ? (int) ticket.dayCount : 1), "天");
            // MONTH is zero-based, hence the plus one; a December date gives 11 and shows 12.
            int month = calendar.get(Calendar.MONTH) + 1;
            if (tv_conner_text != null) {
                tv_conner_text.setText(month + "月");
            }
        } else {
            tv_expire_date.setText("");
            if (tv_conner_text != null) {
                tv_conner_text.setText("");
            }
        }

        TextViewUtils.setTextOrEmpty(tv_schedule_time, ticket.time);
        TextViewUtils.setTextOrEmpty(tv_order_station, ticket.upStationName);
        // A missing plate number shows the fallback text instead of an empty view.
        TextViewUtils.setTextOrDefault(tv_car_plate, ticket.platNo, "暂无");
        String productTypeName = ticket.productTypeName;
        // The product type's own text is used only when no type name came with the ticket. If both
        // are missing, the fallback text is shown.
        if (TextUtils.isEmpty(productTypeName)) {
            if (ticket.productType != null) {
                productTypeName = ticket.productType.getText();
            }
        }
        TextViewUtils.setTextOrDefault(tv_ticket_type, productTypeName, "未知");

        // The listener is reassigned on every bind so that it captures the ticket now bound, not
        // one from an earlier position.
        iv_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KCalendarView calendarView = new KCalendarView(mContext, v, ticket.productId);
            }
        });
        // 地图展示功能
         iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new entity is built on each tap from the ticket captured at bind time.
                CommonMapEntity data = new CommonMapEntity();
                data.sTime=ticket.time;
                data.typeName=ticket.productTypeName;
                data.platNo=ticket.platNo;
                data.validDate=ticket.validDate;
                data.busRoute.startStation = ticket.upStationName;
                data.dayCount = ticket.dayCount;
                data.dateList=ticket.dateList;
                data.productId = ticket.productId;
                // The navigation screen opens only after the station list for ticket.routeId comes
                // back.
                getStationLine(data, ticket.routeId);
            }
        });
    }

    private void getStationLine( final CommonMapEntity data,String routeid) {
        AppModel.model().getStationLine(routeid,
                new ProgressSubscriber<List<RoutedescBean>>(itemView.getContext(), itemView.getResources().getString(R.string.network_hint_waiting)) {
                    @Override
                    protected void onError(ApiException ex) {
                        super.onError(ex);
                        AppUtil.showToast(itemView.getContext(), "获取数据失败");
                    }

                    @Override
                    public void onNext(List<RoutedescBean> routeDescArry) {
                        if (routeDescArry != null) {
                            // A null list means no navigation happens. Otherwise the list is
                            // sorted into RoutedescBean's natural order before it is attached,
                            // matching the order the detail activity uses.
                            Collections.sort(routeDescArry);
                            data.routeDescArry = routeDescArry;
                            itemView.getContext().startActivity(NavigationActivity.actionForRide(itemView.getContext(), data));
                        }
                    }
                });
    }

    /**
     * This callback receives the tapped row view and its adapter position at the moment of the
     * tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
