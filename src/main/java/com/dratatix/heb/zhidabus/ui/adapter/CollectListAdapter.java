package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.db.DBCollectModel;
import com.dratatix.heb.zhidabus.ui.itemview.CollectItemView;
import com.dratatix.heb.zhidabus.ui.itemview.CollectItemView_;

import java.util.ArrayList;
import java.util.List;

public class CollectListAdapter extends BaseAdapter {
	private List<DBCollectModel> datas = new ArrayList<>();
	Context mContext;

	public CollectListAdapter(Context context) {
		mContext = context;
	}

	public CollectListAdapter(Context context, List<DBCollectModel> datas) {
		mContext = context;
		this.datas = datas;
	}

	/**
	 * Empties the list held until now, unless it is the one passed in, before taking the new one. If that list came from the
	 * caller, the caller's list ends up empty as well.
	 */
	public void setDatas(List<DBCollectModel> newDatas) {
		if (this.datas != newDatas) {
			this.datas.clear();
		}
		this.datas = newDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public DBCollectModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectItemView itemView;
		// Reuses the recycled row when one is offered. The cast holds because every row is built
		// by CollectItemView_.
		if (convertView == null) {
			itemView = CollectItemView_.build(mContext);
		} else {
			itemView = (CollectItemView) convertView;
		}
		itemView.bind(getItem(position));

		return itemView;
	}

}
