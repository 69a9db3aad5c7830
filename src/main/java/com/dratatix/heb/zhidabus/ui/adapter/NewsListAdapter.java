/*
 * Shows DBNewsModel entries in NewsItemView rows and passes each row both its model and its
 * position. setDatas adopts the caller's list by reference. The constructor without a list starts
 * from an empty one, so getCount returns 0 until data arrives.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.db.DBNewsModel;
import com.dratatix.heb.zhidabus.ui.itemview.NewsItemView;
import com.dratatix.heb.zhidabus.ui.itemview.NewsItemView_;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
    Context mContext;
    private List<DBNewsModel> datas = new ArrayList<>();

    public NewsListAdapter(Context c) {
        this.mContext = c;
    }

    public NewsListAdapter(Context c, List<DBNewsModel> datas) {
        this.mContext = c;
        this.datas = datas;
    }

    /**
     * No copy is made, so changes the caller later makes to this list show after the next
     * notifyDataSetChanged.
     */
    public void setDatas(List<DBNewsModel> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DBNewsModel getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 消息列表项刷新；
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItemView newsItemView;
        // A row view is built only when none is recycled. A recycled one is rebound with the new
        // entry and index, so bind has to overwrite every field it shows, or old content remains.
        if (convertView == null) {
            newsItemView = NewsItemView_.build(mContext);
        } else {
            newsItemView = (NewsItemView) convertView;
        }
        newsItemView.bind(getItem(position), position);
        return newsItemView;
    }
}
