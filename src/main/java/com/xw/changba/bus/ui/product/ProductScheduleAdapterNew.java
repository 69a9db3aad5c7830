/*
 * Lists shifts like ProductScheduleAdapter but with the custom row layout. It uses one view type
 * for every row, fixed at construction, which the holder uses to show either a clickable buy row
 * or a read-only seat count.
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

class ProductScheduleAdapterNew extends RecyclerView.Adapter<ProductScheduleHolderNew> {
    public final List<OrderLine.Shift> datas = new ArrayList<>();
    private int viewType = 0;

    private ProductScheduleHolderNew.OnShiftClickListener onShiftClickListener;

    ProductScheduleAdapterNew(ProductScheduleHolderNew.OnShiftClickListener listener) {
        this.onShiftClickListener = listener;
    }

    /**
     * viewType 0, the default from the other constructor, makes rows clickable; any other value
     * makes every row display-only.
     */
    ProductScheduleAdapterNew(int viewType, ProductScheduleHolderNew.OnShiftClickListener listener) {
        this.onShiftClickListener = listener;
        this.viewType = viewType;
    }

    @Override
    public ProductScheduleHolderNew onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item_product_schedule_custom, parent, false);
        return new ProductScheduleHolderNew(v, viewType, onShiftClickListener);
    }

    @Override
    public void onBindViewHolder(ProductScheduleHolderNew holder, int position) {
        holder.setData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the stored value for every position makes onCreateViewHolder receive that same
        // value, which the holder then keeps for its lifetime.
        return viewType;
    }
}
