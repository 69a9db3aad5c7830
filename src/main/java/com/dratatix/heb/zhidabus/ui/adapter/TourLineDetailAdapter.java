/*
 * Shows the same JsonTourLineDetailData entries in TourLineDetailItemView rows, together with each
 * row's position. The adapter neither copies nor clears its list: the constructor and setDatas
 * both store the given list by reference. The one-argument constructor begins with an empty list,
 * so getCount returns 0 before data arrives.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.json.JsonTourLineDetailData;
import com.dratatix.heb.zhidabus.ui.itemview.TourLineDetailItemView;
import com.dratatix.heb.zhidabus.ui.itemview.TourLineDetailItemView_;

import java.util.ArrayList;
import java.util.List;

public class TourLineDetailAdapter extends BaseAdapter {
    Context mContext;
    private List<JsonTourLineDetailData> lineDetailList = new ArrayList<>();

    public TourLineDetailAdapter(Context c) {
        this.mContext = c;
    }

    public TourLineDetailAdapter(Context c, List<JsonTourLineDetailData> lineDetailList) {
        this.mContext = c;
        this.lineDetailList = lineDetailList;
    }

    /**
     * Swaps in the new list and asks the view to redraw. A null list would make getCount fail.
     */
    public void setDatas(List<JsonTourLineDetailData> lineDetailList) {
        this.lineDetailList = lineDetailList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lineDetailList.size();
    }

    @Override
    public JsonTourLineDetailData getItem(int i) {
        return lineDetailList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids change as rows move.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TourLineDetailItemView tourLineDetailItemView;
        // A new view is built only when none is recycled. The cast holds because getView only
        // returns TourLineDetailItemView.
        if (convertView == null) {
            tourLineDetailItemView = TourLineDetailItemView_.build(mContext);
        } else {
            tourLineDetailItemView = (TourLineDetailItemView) convertView;
        }
        tourLineDetailItemView.bind(getItem(position), position);
        return tourLineDetailItemView;
    }
}
