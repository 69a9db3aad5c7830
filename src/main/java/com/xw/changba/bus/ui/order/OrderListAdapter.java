/*
 * Holds the orders shown in the list and creates an OrderHolder for each row, passing it the click
 * listener that is current at creation time. The activity fills it through clear and addAll, and
 * each call redraws the whole list.
 */
package com.xw.changba.bus.ui.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderHolder> {

    private Context context;

    OnItemClickListener onItemClickListener;

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is kept for setData's dialogs and activity starts.
        View itemView = LayoutInflater.from(context = parent.getContext()).inflate(R.layout.app_item_order_list, parent, false);
        return new OrderHolder(itemView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        // context is set in onCreateViewHolder, which runs before any holder is first bound.
        holder.setData(context, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private List<Order> dataList = new ArrayList<>();

    public void addAll(List<Order> orderList) {
        // A null list adds nothing, but the list is still redrawn.
        if (orderList != null) {
            dataList.addAll(orderList);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public List<Order> getAll() {
        // Returns the live backing list, so changes made through it skip notifyDataSetChanged.
        return dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
