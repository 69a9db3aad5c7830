/*
 * Shows FindRouteData routes in StationItemView rows, binding each with its position first and
 * then the route. The adapter owns its list. setDatas replaces the contents with the given
 * entries, while addDatas appends them after what is already shown.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.json.FindRouteData;
import com.dratatix.heb.zhidabus.ui.itemview.StationItemView;
import com.dratatix.heb.zhidabus.ui.itemview.StationItemView_;

import java.util.ArrayList;
import java.util.List;

public class StationListAdapter extends BaseAdapter {
    Context mContext;
    private List<FindRouteData> datas = new ArrayList<FindRouteData>();

    public StationListAdapter(Context c) {
        this.mContext = c;
    }

    public void setDatas(List<FindRouteData> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }
    /**
     * Example: after setDatas([a, b]) and addDatas([c]) the rows are a, b, c. Existing rows keep
     * their positions, so their ids do not change.
     */
    public void addDatas(List<FindRouteData> datas) {
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public FindRouteData getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StationItemView stationItemView;
        if (convertView == null) {
            // A view is built only when nothing is recycled. Otherwise the recycled
            // StationItemView is rebound with the new position and route.
            stationItemView = StationItemView_.build(mContext);
        } else {
            stationItemView = (StationItemView) convertView;
        }
        stationItemView.bind(position,getItem(position));
        return stationItemView;
    }
}
