/*
 * Shows CustomBusLineModel entries as CustomBusLineItemView rows. It holds the caller's list
 * itself rather than a copy. setDatas empties the previously held list before swapping in a
 * different one, so a list handed over earlier is left empty.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.db.CustomBusLineModel;
import com.dratatix.heb.zhidabus.ui.itemview.CustomBusLineItemView;
import com.dratatix.heb.zhidabus.ui.itemview.CustomBusLineItemView_;

import java.util.ArrayList;
import java.util.List;

public class CustomBusLineAdapter extends BaseAdapter {
	private List<CustomBusLineModel> datas = new ArrayList<>();
	Context mContext;

	public CustomBusLineAdapter(Context context) {
		mContext = context;
	}

	public CustomBusLineAdapter(Context context, List<CustomBusLineModel> newDatas) {
		mContext = context;
		this.datas = newDatas;
	}

	/**
	 * Clears the list held until now, which may be the caller's list, unless it is the new list
	 * itself, and then keeps the new list itself rather than a copy.
	 */
	public void setDatas(List<CustomBusLineModel> newDatas) {
		// The identity check matters: if the caller passes the held list back, clearing it would
		// leave the adapter with nothing to show.
		if (this.datas != newDatas) {
			this.datas.clear();
		}
		this.datas = newDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts whatever the held list contains right now, including changes the caller has made
		// since setDatas.
		return datas.size();
	}

	@Override
	public CustomBusLineModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomBusLineItemView itemView;
		if (convertView == null) {
			itemView = CustomBusLineItemView_.build(mContext);
		} else {
			itemView = (CustomBusLineItemView) convertView;
		}
		// Only the item is bound; the row's position is not passed on.
		itemView.bind(getItem(position));

		return itemView;
	}
	
	protected static final int MIN_CLICK_INTERVAL=1000;
	private long lastClickTime;
}
