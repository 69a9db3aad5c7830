package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.db.DBLineHistoryModel;
import com.dratatix.heb.zhidabus.ui.itemview.LineHistoryItemView;
import com.dratatix.heb.zhidabus.ui.itemview.LineHistoryItemView_;

import java.util.ArrayList;
import java.util.List;

public class LineHistoryListAdapter extends BaseAdapter {

	private List<DBLineHistoryModel> datas = new ArrayList<>();

	Context mContext;

	public LineHistoryListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Copies into the adapter's own list. The caller's list is left unchanged.
	 */
	public void setDatas(List<DBLineHistoryModel> _datas) {
		datas.clear();
		datas.addAll(_datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public DBLineHistoryModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LineHistoryItemView itemView;
		// Reuses a recycled row when offered. The cast holds because every row comes from
		// LineHistoryItemView_.
		if (convertView == null) {
			itemView = LineHistoryItemView_.build(mContext);
		} else {
			itemView = (LineHistoryItemView) convertView;
		}
		itemView.bind(getItem(position));

		return itemView;
	}

}
