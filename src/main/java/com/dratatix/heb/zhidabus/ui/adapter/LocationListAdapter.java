/*
 * Shows PoiItem points of interest in a list, one LocationItemView per row. The constructor keeps
 * the caller's list itself. setDatas clears and refills that same list in place, so the caller's
 * list changes as well. Each row view is built once and then rebound when the list recycles it.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.services.core.PoiItem;
import com.dratatix.heb.zhidabus.ui.itemview.LocationItemView;
import com.dratatix.heb.zhidabus.ui.itemview.LocationItemView_;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends BaseAdapter {
    Context mContext;
    private List<PoiItem> datas = new ArrayList<PoiItem>();

    public LocationListAdapter(Context c, List<PoiItem> datas) {
        this.mContext = c;
        this.datas = datas;
    }

    /**
     * Copies the entries into the held list instead of adopting the argument. Later changes to the
     * argument therefore do not reach the adapter.
     */
    public void setDatas(List<PoiItem> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public PoiItem getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so a row's id changes when rows before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationItemView locationItemView;
        // A new item view is built only when no recycled row is offered. A recycled one can be
        // cast back because this getView only ever returns LocationItemView instances.
        if (convertView == null) {
            locationItemView = LocationItemView_.build(mContext);
        } else {
            locationItemView = (LocationItemView) convertView;
        }
        locationItemView.bind(getItem(position));
        return locationItemView;
    }
}
