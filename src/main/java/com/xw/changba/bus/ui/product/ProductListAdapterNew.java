/*
 * Feeds route (OrderLine) rows into a RecyclerView as ProductListHolderNew rows, inflated from the
 * same app_list_item_product layout that ProductListAdapter uses. Every holder gets the one
 * order-product click listener passed in. addAll appends rather than replaces, so a reload is
 * clear then addAll, and each change redraws every row.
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

public class ProductListAdapterNew extends RecyclerView.Adapter<ProductListHolderNew> {

    /**
     * Only clear and addAll change this list.
     */
    private List<OrderLine> dataList = new ArrayList<>();
    private ProductListHolderNew.OnOrderProductClickListener onOrderProductListener;

    public ProductListAdapterNew(ProductListHolderNew.OnOrderProductClickListener onOrderProductClickListener) {
        this.onOrderProductListener = onOrderProductClickListener;
    }

    @Override
    public ProductListHolderNew onCreateViewHolder(ViewGroup parent, int viewType) {
        View productView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item_product, parent, false);
        return new ProductListHolderNew(productView, onOrderProductListener);
    }

    @Override
    public void onBindViewHolder(ProductListHolderNew holder, int position) {
        holder.setData(getItem(position));
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }


    public OrderLine getItem(int position) {
        // Throws IndexOutOfBoundsException for positions outside 0 to getItemCount() minus 1.
        return dataList.get(position);
    }


    public void addAll(List<OrderLine> orderLines) {
        dataList.addAll(orderLines);
        notifyDataSetChanged();
    }

}
