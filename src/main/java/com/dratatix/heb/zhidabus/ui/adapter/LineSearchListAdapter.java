/*
 * Feeds a list view with stored route search records, building or reusing one item view per row
 * and binding the record at that position.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.db.DBUuidModel;
import com.dratatix.heb.zhidabus.ui.itemview.LineSearchItemView;
import com.dratatix.heb.zhidabus.ui.itemview.LineSearchItemView_;

import java.util.ArrayList;
import java.util.List;

public class LineSearchListAdapter extends BaseAdapter {

	Context mContext;
	private List<DBUuidModel> datas = new ArrayList<DBUuidModel>();

	public LineSearchListAdapter(Context mContext, List<DBUuidModel> datas) {

		this.mContext = mContext;
		this.datas = datas;

	}

	/**
	 * Copies into the list given to the constructor instead of replacing it, so that caller's list
	 * is changed in place and keeps matching what the view shows.
	 */
	public void setDatas(List<DBUuidModel> datas) {

		this.datas.clear();
		this.datas.addAll(datas);
		
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public DBUuidModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LineSearchItemView mLineSearchItemView = null;
		// A recycled row is cast straight to the item view; only that one view type is ever
		// created here.
		if (convertView == null) {
			mLineSearchItemView = LineSearchItemView_.build(mContext);
		} else {
			mLineSearchItemView = (LineSearchItemView) convertView;
		}

		mLineSearchItemView.bind(getItem(position));
		return mLineSearchItemView;
	}
}
