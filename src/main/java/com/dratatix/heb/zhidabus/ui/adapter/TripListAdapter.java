/*
 * Shows one row per DBTripModel in the held list, drawn by TripItemView rows that are reused as
 * the list scrolls. setDatas swaps the list and redraws.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.db.DBTripModel;
import com.dratatix.heb.zhidabus.ui.itemview.TripItemView;
import com.dratatix.heb.zhidabus.ui.itemview.TripItemView_;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bus bookings. The list is held by reference, so the screen's own additions and
 * removals show after notifyDataSetChanged.
 */
public class TripListAdapter extends BaseAdapter {

	private List<DBTripModel> datas = new ArrayList<>();
	private Context mContext;

	public TripListAdapter(Context context) {
		mContext = context;
	}

	public void setDatas(List<DBTripModel> datas) {
		// A null list becomes empty, so getCount and getItem never touch null.
		this.datas = datas == null ? new ArrayList<DBTripModel>() : datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public DBTripModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TripItemView itemView;
		// A recycled row is rebound by bind, so bind must reset everything it shows.
		if (convertView == null) {
			itemView = TripItemView_.build(mContext);
		} else {
			itemView = (TripItemView) convertView;
		}
		itemView.bind(getItem(position));
		return itemView;
	}
}
