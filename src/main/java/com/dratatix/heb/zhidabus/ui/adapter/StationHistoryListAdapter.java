/*
 * Shows DBStationHistoryModel records in StationHistoryItemView rows. The adapter owns its list,
 * which starts empty. setDatas copies the given entries into it, so the caller can keep changing
 * its own list without affecting the display until setDatas runs again.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.db.DBStationHistoryModel;
import com.dratatix.heb.zhidabus.ui.itemview.StationHistoryItemView;
import com.dratatix.heb.zhidabus.ui.itemview.StationHistoryItemView_;

import java.util.ArrayList;
import java.util.List;

public class StationHistoryListAdapter extends BaseAdapter {
    Context mContext;
    private List<DBStationHistoryModel> datas = new ArrayList<DBStationHistoryModel>();

    public StationHistoryListAdapter(Context c) {
        this.mContext = c;
    }

    /**
     * Replaces the contents rather than appending: it clears first, then copies. Example: with [a,
     * b] shown, setDatas([c]) leaves one row.
     */
    public void setDatas(List<DBStationHistoryModel> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DBStationHistoryModel getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so it is not tied to a particular record.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StationHistoryItemView stationHistoryItemView;
        // A new item view is built only when none is recycled. The cast holds because only
        // StationHistoryItemView is ever returned.
        if (convertView == null) {
            stationHistoryItemView = StationHistoryItemView_.build(mContext);
        } else {
            stationHistoryItemView = (StationHistoryItemView) convertView;
        }
        stationHistoryItemView.bind(getItem(position));
        return stationHistoryItemView;
    }
}
