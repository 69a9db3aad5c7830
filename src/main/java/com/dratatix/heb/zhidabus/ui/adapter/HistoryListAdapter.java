/*
 * Shows DBHistoryModel entries as HistoryItemView rows. The only constructor keeps the caller's
 * list. setDatas then clears and refills that same list in place, so the caller's list ends up
 * holding the new entries too.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabus.ui.itemview.HistoryItemView;
import com.dratatix.heb.zhidabus.ui.itemview.HistoryItemView_;

import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends BaseAdapter {

	private List<DBHistoryModel> datas = new ArrayList<>();

	Context mContext;

	public HistoryListAdapter(Context context, List<DBHistoryModel> datas) {
		mContext = context;
		this.datas = datas;
	}

	public void setDatas(List<DBHistoryModel> _datas) {
		// Emptying the list before adding makes the call a replacement: 5 old entries and 3 new
		// ones leave 3, not 8.
		datas.clear();
		datas.addAll(_datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public DBHistoryModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryItemView itemView;
		if (convertView == null) {
			itemView = HistoryItemView_.build(mContext);
		} else {
			itemView = (HistoryItemView) convertView;
		}
		itemView.bind(getItem(position));

		return itemView;
	}

}
