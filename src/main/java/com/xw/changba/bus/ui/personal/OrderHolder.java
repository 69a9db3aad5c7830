/*
 * Binds one order to a row of a `RecyclerView`. The row shows a 1-based index, the start and end
 * names, the ticket type and the creation date. Clicks on the detail view are forwarded to the
 * listener together with that order.
 */
package com.xw.changba.bus.ui.personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.Order;
import com.xw.vehicle.mgr.common.util.DateTimeUtils;

class OrderHolder extends RecyclerView.ViewHolder {

    private TextView evaluation_list_start_tv;

    private TextView evaluation_list_end_tv;

    private TextView evaluation_ticket_type_tv;

    private TextView evaluation_time_tv;

    private TextView evaluation_list_detail_tv;

    private TextView evaluation_list_number_tv;

    /**
     * May be null. In that case detail clicks are ignored, since the check happens at click time.
     */
    private OnItemClickListener onItemClickListener;

    OrderHolder(View itemView, OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        evaluation_list_start_tv = (TextView) itemView.findViewById(R.id.evaluation_list_start_tv);
        evaluation_list_end_tv = (TextView) itemView.findViewById(R.id.evaluation_list_end_tv);
        evaluation_list_detail_tv = (TextView) itemView.findViewById(R.id.evaluation_list_detail_tv);
        evaluation_list_number_tv = (TextView) itemView.findViewById(R.id.evaluation_list_number_tv);
        evaluation_ticket_type_tv = (TextView) itemView.findViewById(R.id.evaluation_ticket_type_tv);
        evaluation_time_tv = (TextView) itemView.findViewById(R.id.evaluation_time_tv);
    }

    /**
     * A null order returns early, so a recycled row keeps whatever its previous binding showed.
     * `position` is unboxed and must not be null.
     */
    public void setData(Context context, final Order order, Integer position) {
        if (order == null) {
            return;
        }
        // Turns the 0-based adapter position into a 1-based label. For example, position 0 shows
        // "1、".
        evaluation_list_number_tv.setText(String.valueOf(position + 1) + "、");
        evaluation_list_start_tv.setText(order.staName);
        evaluation_list_end_tv.setText(order.endName);
        evaluation_ticket_type_tv.setText(order.ticketTypeName);
        evaluation_time_tv.setText(DateTimeUtils.getDate(order.createTime));
        // A new listener is set on each bind and replaces the old one. A click therefore always
        // reports the order currently bound to this row.
        evaluation_list_detail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(v, order);
                }
            }
        });
    }
}
