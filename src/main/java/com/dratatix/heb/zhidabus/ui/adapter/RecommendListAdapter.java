/*
 * Shows CustomBusLineModel entries in RecommendItemView rows. Unlike the adapters that copy data
 * in, setDatas keeps the new list itself after clearing the one it replaces. The one-argument
 * constructor starts with an empty private list, so the first setDatas clears only that list.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.db.CustomBusLineModel;
import com.dratatix.heb.zhidabus.ui.itemview.RecommendItemView;
import com.dratatix.heb.zhidabus.ui.itemview.RecommendItemView_;

import java.util.ArrayList;
import java.util.List;

public class RecommendListAdapter extends BaseAdapter {

    Context mContext;
    private List<CustomBusLineModel> datas = new ArrayList<>();

    public RecommendListAdapter(Context c) {
        this.mContext = c;
    }

    public RecommendListAdapter(Context c, List<CustomBusLineModel> datas) {
        this.mContext = c;
        this.datas = datas;
    }

    /**
     * Empties the previous list, which may belong to the caller, unless it is the new list, and
     * then adopts the new list without copying it. A null list makes getCount() throw.
     */
    public void setDatas(List<CustomBusLineModel> datas) {
        // Passing the same list again skips the clear. Otherwise the list would be emptied just
        // before being adopted and no rows would show.
        if (this.datas != datas) {
            this.datas.clear();
        }
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public CustomBusLineModel getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it shifts whenever earlier rows change.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendItemView recommendItemView;
        // A new row view is built only when none is recycled. A recycled one is cast back, which
        // works because getView returns only RecommendItemView.
        if (convertView == null) {
            recommendItemView = RecommendItemView_.build(mContext);
        } else {
            recommendItemView = (RecommendItemView) convertView;
        }
        recommendItemView.bind(getItem(position));
        return recommendItemView;
    }
}
