/*
 * Feeds PoiItem search results into a list view, one AroundItemView per row. setDatas replaces the
 * contents and addDatas appends to them. Both copy the entries into the adapter's own list before
 * asking for a redraw, so the adapter never holds the caller's list.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.services.core.PoiItem;
import com.dratatix.heb.zhidabus.ui.itemview.AroundItemView;
import com.dratatix.heb.zhidabus.ui.itemview.AroundItemView_;

import java.util.ArrayList;
import java.util.List;

public class AroundListAdapter extends BaseAdapter {

	private List<PoiItem> datas = new ArrayList<>();

	Context mContext;

	public AroundListAdapter(Context context) {
		mContext = context;
	}

	public void setDatas(List<PoiItem> _datas) {
		datas.clear();
		datas.addAll(_datas);
		// Prints to standard output rather than the Android log.
		System.out.println("size "+datas.size());
		notifyDataSetChanged();
	}

	/**
	 * Appends after the rows already shown, so 20 shown plus 10 new gives 30. The three prints
	 * show the sizes before, added and after.
	 */
	public void addDatas(List<PoiItem> _datas) {
		System.out.println("before add " + datas.size());
		System.out.println("add " + _datas.size());
		datas.addAll(_datas);
		System.out.println("after add " + datas.size());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public PoiItem getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AroundItemView itemView;
		// A null convertView means no recycled row is available, so a new item view is built;
		// otherwise the recycled row is rebound to this position.
		if (convertView == null) {
			itemView = AroundItemView_.build(mContext);
		} else {
			itemView = (AroundItemView) convertView;
		}
		itemView.bind(position,getItem(position));
		return itemView;
	}

}
