/*
 * Binds one route row like ProductListHolder, but its nested product list, in
 * ProductChildAdapterNew, holds each product followed by that product's monthLeft entry when it
 * has one. The list is hidden until lay_main gains focus and hidden again when focus leaves. Shift
 * taps come up from the child rows as product and shift indexes; this holder puts its own adapter
 * position in front and forwards all three to OnOrderProductClickListener.
 */
package com.xw.changba.bus.ui.product;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xw.changba.bus.R;
import com.xw.changba.bus.bean.OrderLine;
import com.xw.vehicle.mgr.common.util.TextViewUtils;
import com.xw.vehicle.mgr.common.util.Texts;

import java.util.List;

class ProductListHolderNew extends RecyclerView.ViewHolder {

    private RecyclerView recycler;
    private ProductChildAdapterNew childAdapter;

    private TextView tv_startStation;
    private TextView tv_endStation;
    private TextView tv_spendTime;
    private TextView tv_milies;
    private TextView tv_stations;

    OnOrderProductClickListener onOrderProductClickListener;


    private final ProductChildHolderNew.OnProductShiftClickListener onProductShiftClickListener =
            new ProductChildHolderNew.OnProductShiftClickListener() {
                @Override
                public void onProductShiftClick(int productIndex, int shiftIndex) {
                    // When the child rows are ProductChildHolderNew, productIndex is their
                    // position in the interleaved list: with products [A with a monthLeft, B], a
                    // shift of B reports productIndex 2, not 1.
                    if (onOrderProductClickListener != null) {
                        onOrderProductClickListener.onOrderProductClick(getAdapterPosition(),
                                productIndex, shiftIndex);
                    }
                }
            };


    public ProductListHolderNew(View itemView, OnOrderProductClickListener onOrderProductClickListener) {
        super(itemView);
        this.onOrderProductClickListener = onOrderProductClickListener;

        recycler = (RecyclerView) itemView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
        recycler.addItemDecoration(
                new DividerItemDecoration(itemView.getContext(), DividerItemDecoration.VERTICAL));
        childAdapter = new ProductChildAdapterNew(onProductShiftClickListener);
        recycler.setAdapter(childAdapter);
        // Rows start collapsed; only focus on lay_main expands them.
        hideChilds();


        lay_main = (ViewGroup) itemView.findViewById(R.id.lay_main);
        lay_main.setOnFocusChangeListener(onFocusChangeListener);

        tv_startStation = (TextView) itemView.findViewById(R.id.item_routes_start_station);
        tv_endStation = (TextView) itemView.findViewById(R.id.item_routes_end_station);

        tv_spendTime = (TextView) itemView.findViewById(R.id.tv_spend_time);
        tv_milies = (TextView) itemView.findViewById(R.id.tv_miles);
        tv_stations = (TextView) itemView.findViewById(R.id.tv_stations);

    }

    private void hideChilds() {
        recycler.setVisibility(View.GONE);
    }

    private void showChilds() {
        recycler.setVisibility(View.VISIBLE);
    }

    private ViewGroup lay_main;

    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                showChilds();
            } else {
                hideChilds();
            }
        }
    };


    public void setData(OrderLine orderLine) {
        childAdapter.datas.clear();
        // Cleared first so a route with null products shows an empty list instead of the previous
        // binding's rows.
        childAdapter.orderLine = orderLine;
        if (orderLine.products != null) {
            // each product is followed by its remaining seats of this month, if any
            for (int i = 0; i < orderLine.products.size(); i++) {
                OrderLine.Product product = orderLine.products.get(i);
                childAdapter.datas.add(product);
                // A null monthLeft adds nothing, so three products where only the first has one
                // give four rows: P0, its monthLeft, P1, P2.
                if (product.monthLeft != null) {
                    childAdapter.datas.add(product.monthLeft);
                }
            }
        }
        childAdapter.notifyDataSetChanged();

        tv_spendTime.setText("约" + orderLine.putime + "分钟");
        // ralen is divided by 1000 as a float, so 12500 reads 12.5 and 3000 reads 3.0; putime is
        // shown unchanged.
        tv_milies.setText("约" + orderLine.ralen / 1000f + "公里");

        // with a single station, the start and end fields show the same name; with none, all three
        // fields are cleared
        if (orderLine.stations != null && orderLine.stations.size() > 0) {
            // First and last entries give start and end; the empty-string concatenation turns a
            // null entry into the text null.
            TextViewUtils.setTextOrEmpty(tv_startStation, "" + orderLine.stations.get(0));
            TextViewUtils.setTextOrEmpty(tv_endStation, "" + orderLine.stations.get(orderLine.stations.size() - 1));
            TextViewUtils.setTextOrEmpty(tv_stations, getStationsString(orderLine.stations));
        } else {
            tv_startStation.setText("");
            tv_endStation.setText("");
            tv_stations.setText("");
        }
    }


    private CharSequence getStationsString(List<String> datas) {
        // Station names are joined by Texts.coupledStrings with " - " after a fixed prefix.
        return "途径: " + Texts.coupledStrings(datas, " - ");
    }

    public interface OnOrderProductClickListener {
        /**
         * productIndex counts rows of the interleaved child list, so callers mapping it back to
         * orderLine.products must allow for the monthLeft rows.
         */
        void onOrderProductClick(int orderLineIndex, int productIndex, int shiftIndex);
    }

}
