/*
 * Shows JsonTourLineData entries in RecommendSecnicItemView rows and gives each row its position
 * as well. The list from the constructor or from setDatas is held by reference; the adapter never
 * copies or clears it. The one-argument constructor leaves an empty list until one is supplied.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.json.JsonTourLineData;
import com.dratatix.heb.zhidabus.ui.itemview.RecommendSecnicItemView;
import com.dratatix.heb.zhidabus.ui.itemview.RecommendSecnicItemView_;

import java.util.ArrayList;
import java.util.List;

public class RecommendSecnicListAdapter extends BaseAdapter {
    Context mContext;
    private List<JsonTourLineData> tourLineDataList = new ArrayList<>();

    public RecommendSecnicListAdapter(Context c) {
        this.mContext = c;
    }

    public RecommendSecnicListAdapter(Context c, List<JsonTourLineData> tourLineDataList) {
        this.mContext = c;
        this.tourLineDataList = tourLineDataList;
    }

    /**
     * Needs a non-null list, because getCount calls size() on it without a check.
     */
    public void setDatas(List<JsonTourLineData> tourLineDataList) {
        this.tourLineDataList = tourLineDataList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tourLineDataList.size();
    }

    @Override
    public JsonTourLineData getItem(int i) {
        return tourLineDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendSecnicItemView recommendSecnicItemView;
        // A view is built only when nothing is recycled. A recycled view is rebound with both the
        // entry and its current index, because the index may differ from its last use.
        if (convertView == null) {
            recommendSecnicItemView = RecommendSecnicItemView_.build(mContext);
        } else {
            recommendSecnicItemView = (RecommendSecnicItemView) convertView;
        }
        recommendSecnicItemView.bind(getItem(position), position);
        return recommendSecnicItemView;
    }
}
