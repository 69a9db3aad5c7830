/*
 * Shows JsonTourLineDetailData entries in TourItemView rows, passing each row its position too.
 * The list from the constructor or from setDatas is held by reference without copying. The
 * one-argument constructor leaves an empty list, so nothing shows until data is supplied.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.json.JsonTourLineDetailData;
import com.dratatix.heb.zhidabus.ui.itemview.TourItemView;
import com.dratatix.heb.zhidabus.ui.itemview.TourItemView_;

import java.util.ArrayList;
import java.util.List;

public class TourAdapter extends BaseAdapter {
    Context mContext;
    private List<JsonTourLineDetailData> lineDetailList = new ArrayList<>();

    public TourAdapter(Context c) {
        this.mContext = c;
    }

    public TourAdapter(Context c, List<JsonTourLineDetailData> lineDetailList) {
        this.mContext = c;
        this.lineDetailList = lineDetailList;
    }

    /**
     * Adopts the caller's list as is. Passing null would make the next getCount throw, since
     * size() is read unchecked.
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
        // The id equals the position.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TourItemView tourItemView;
        // A view is built only when no row is recycled. A recycled TourItemView is rebound with
        // the new entry and its index.
        if (convertView == null) {
            tourItemView = TourItemView_.build(mContext);
        } else {
            tourItemView = (TourItemView) convertView;
        }
        tourItemView.bind(getItem(position), position);
        return tourItemView;
    }
}
