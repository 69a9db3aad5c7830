/*
 * Lists the products of one order line, one ProductChildHolder per row. Each holder forwards shift
 * taps to the listener given at construction. The view type passed to the holder is always 0,
 * because getItemViewType keeps RecyclerView's default.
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

class ProductChildAdapter extends RecyclerView.Adapter<ProductChildHolder> {

    public final List<OrderLine.Product> datas = new ArrayList<>();
    public OrderLine orderLine;
    private ProductChildHolder.OnProductShiftClickListener onProductShiftClickListener;

    /**
     * The same listener instance is shared by every holder this adapter creates.
     */
    ProductChildAdapter(ProductChildHolder.OnProductShiftClickListener onProductShiftClickListener) {
        this.onProductShiftClickListener = onProductShiftClickListener;
    }

    @Override
    public ProductChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item_product_child, parent, false);
        return new ProductChildHolder(view, viewType, onProductShiftClickListener);
    }


    @Override
    public void onBindViewHolder(ProductChildHolder holder, int position) {
        // Binding repeats on every recycle, and ProductChildHolder.setData clears its previous
        // shifts first.
        holder.setData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
