/*
 * Shows a fixed list of DemandModel entries as DemandItemView rows. There is no setter: the list
 * passed to the constructor is kept by reference. To update the view, the caller changes that
 * list's contents and then calls notifyDataSetChanged.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.DemandModel;
import com.dratatix.heb.zhidabus.ui.itemview.DemandItemView;
import com.dratatix.heb.zhidabus.ui.itemview.DemandItemView_;

import java.util.List;

public class DemandAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private Context mContext;

	private List<DemandModel> demandList = null;

	public DemandAdapter(Context context, List<DemandModel> demandList) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.demandList = demandList;
	}

	@Override
	public int getCount() {
		// The constructor's list must not be null, since size is called on it without a check.
		return demandList.size();
	}

	@Override
	public DemandModel getItem(int position) {
		return demandList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DemandItemView itemView;
		if (convertView == null) {
			// When no row can be recycled, a new one is built by DemandItemView_.build.
			itemView = DemandItemView_.build(mContext);
		} else {
			itemView = (DemandItemView) convertView;
		}
		
		itemView.bind(getItem(position));

		return itemView;
	}

}
