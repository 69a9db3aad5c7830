/*
 * Shows TaxiOrderModel orders in TaxiOrderView rows over a list given once to the constructor and
 * held by reference. There is no setter, so the displayed rows change only through that list,
 * followed by notifyDataSetChanged on this adapter.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.TaxiOrderModel;
import com.dratatix.heb.zhidabus.ui.itemview.TaxiOrderView;
import com.dratatix.heb.zhidabus.ui.itemview.TaxiOrderView_;

import java.util.List;

public class TaxiOrderAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts as null and is set only by the constructor. A null list there makes getCount throw.
     */
    private List<TaxiOrderModel> taxiOrderList = null;

    public TaxiOrderAdapter(Context context, List<TaxiOrderModel> mTaxiOrderList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.taxiOrderList = mTaxiOrderList;
    }

    @Override
    public int getCount() {
        return taxiOrderList.size();
    }

    @Override
    public TaxiOrderModel getItem(int position) {
        return taxiOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaxiOrderView taxiOrderView;
        // A new order view is built only when none is recycled. The cast is valid because getView
        // returns only TaxiOrderView.
        if (convertView == null) {
            taxiOrderView = TaxiOrderView_.build(mContext);
        } else {
            taxiOrderView = (TaxiOrderView) convertView;
        }
        taxiOrderView.bind(getItem(position));
        return taxiOrderView;
    }

}
