/*
 * Shows DBPBusHistoryModel records, one PBusHistoryItemView per row. The constructor keeps the
 * caller's list itself, and setDatas clears and refills that same list in place. The caller's
 * original list therefore changes along with the display.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.db.DBPBusHistoryModel;
import com.dratatix.heb.zhidabus.ui.itemview.PBusHistoryItemView;
import com.dratatix.heb.zhidabus.ui.itemview.PBusHistoryItemView_;

import java.util.ArrayList;
import java.util.List;

public class PBusHistoryListAdapter extends BaseAdapter {
    Context mContext;
    private List<DBPBusHistoryModel> datas = new ArrayList<DBPBusHistoryModel>();

    public PBusHistoryListAdapter(Context c, List<DBPBusHistoryModel> datas) {
        this.mContext = c;
        this.datas = datas;
    }

    /**
     * Example: with the held list [a, b], calling setDatas([c]) leaves both the held list and the
     * caller's original as [c], showing one row.
     */
    public void setDatas(List<DBPBusHistoryModel> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DBPBusHistoryModel getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable across refills.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PBusHistoryItemView pBusHistoryItemView;
        // A new view is built only when nothing is recycled. The cast holds because every view
        // returned here is a PBusHistoryItemView.
        if (convertView == null) {
            pBusHistoryItemView = PBusHistoryItemView_.build(mContext);
        } else {
            pBusHistoryItemView = (PBusHistoryItemView) convertView;
        }
        pBusHistoryItemView.bind(getItem(position));
        return pBusHistoryItemView;
    }
}
