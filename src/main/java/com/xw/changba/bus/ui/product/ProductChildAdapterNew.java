/*
 * Plays the same role as ProductChildAdapter with the custom child layout and two view types, 1
 * for OrderLine.ProductLeft products and 0 otherwise, handed to ProductChildHolderNew's
 * constructor.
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

class ProductChildAdapterNew extends RecyclerView.Adapter<ProductChildHolderNew> {

    public final List<OrderLine.Product> datas = new ArrayList<>();
    public OrderLine orderLine;
    private ProductChildHolderNew.OnProductShiftClickListener onProductShiftClickListener;
    ProductChildAdapterNew(ProductChildHolderNew.OnProductShiftClickListener onProductShiftClickListener) {
        this.onProductShiftClickListener = onProductShiftClickListener;
    }

    @Override
    public ProductChildHolderNew onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item_product_child_custom, parent, false);
        // viewType comes from getItemViewType below, so the holder is built knowing whether its
        // row holds a ProductLeft.
        return new ProductChildHolderNew(view,viewType,onProductShiftClickListener);
    }

    @Override
    public void onBindViewHolder(ProductChildHolderNew holder, int position) {
        holder.setData(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
    /**
     * Returning different types makes RecyclerView recycle a holder only into rows of the same
     * type. For example, a ProductLeft at position 2 gets type 1 and never reuses a holder created
     * for type 0.
     */
    @Override
    public int getItemViewType(int position) {

        OrderLine.Product product = datas.get(position);
        if (product instanceof OrderLine.ProductLeft){
            return 1;
        }else {
            return 0;
        }
    }
}
