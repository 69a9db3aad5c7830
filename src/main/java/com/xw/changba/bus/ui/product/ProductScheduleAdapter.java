/*
 * Lists the shifts in the public datas list as schedule rows. Each created holder gets the same
 * click listener, which receives the row's adapter position, so the caller maps the position back
 * to datas.
 */
package com.xw.changba.bus.ui.product;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.OrderLine;

import java.util.ArrayList;
import java.util.List;

class ProductScheduleAdapter extends RecyclerView.Adapter<ProductScheduleHolder> {
    /**
     * The caller fills this list and must notify the adapter itself, because changing the list
     * does not refresh anything.
     */
    public final List<OrderLine.Shift> datas = new ArrayList<>();

    private ProductScheduleHolder.OnShiftClickListener onShiftClickListener;

    ProductScheduleAdapter(ProductScheduleHolder.OnShiftClickListener listener) {
        this.onShiftClickListener = listener;
    }

    @Override
    public ProductScheduleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item_product_schedule, parent, false);
        return new ProductScheduleHolder(v,onShiftClickListener);
    }

    @Override
    public void onBindViewHolder(ProductScheduleHolder holder, int position) {
        holder.setData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
