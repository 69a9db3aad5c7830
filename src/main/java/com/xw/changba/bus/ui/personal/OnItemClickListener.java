package com.xw.changba.bus.ui.personal;

import android.view.View;

import com.xw.changba.bus.bean.Order;

/**
 * Told when an order row is tapped, with the tapped view and the row's order.
 */
public interface OnItemClickListener {
    void onItemClickListener(View view, Order order);
}
