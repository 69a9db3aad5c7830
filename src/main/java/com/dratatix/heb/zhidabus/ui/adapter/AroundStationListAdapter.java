/*
 * Lists AroundStationData entries as AroundStationItemView rows. setDatas copies the given entries
 * into the adapter's own list and then asks the list to redraw, so later changes to the caller's
 * list don't show.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.json.AroundStationData;
import com.dratatix.heb.zhidabus.ui.itemview.AroundStationItemView;
import com.dratatix.heb.zhidabus.ui.itemview.AroundStationItemView_;

import java.util.ArrayList;
import java.util.List;

public class AroundStationListAdapter extends BaseAdapter {

	private List<AroundStationData> stationList = new ArrayList<>();

	Context mContext;

	public AroundStationListAdapter(Context context) {
		mContext = context;
	}

	public void setDatas(List<AroundStationData> _datas) {
		stationList.clear();
		stationList.addAll(_datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return stationList.size();
	}

	@Override
	public AroundStationData getItem(int position) {
		return stationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not stay tied to an entry when setDatas
		// replaces the contents.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AroundStationItemView itemView;
		// Recycled rows are cast back to AroundStationItemView, which holds as long as the list
		// only hands back views this adapter built.
		if (convertView == null) {
			itemView = AroundStationItemView_.build(mContext);
		} else {
			itemView = (AroundStationItemView) convertView;
		}
		itemView.bind(position, getItem(position));

		return itemView;
	}

}
