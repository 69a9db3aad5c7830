/*
 * Shows BusModel.ListBean entries as BusItemView rows. The adapter keeps whatever list it is
 * given, through the second constructor or through setDatas, rather than copying it. Edits the
 * caller makes to that list therefore show up at the next redraw.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.BusModel;
import com.dratatix.heb.zhidabus.ui.itemview.BusItemView;
import com.dratatix.heb.zhidabus.ui.itemview.BusItemView_;

import java.util.ArrayList;
import java.util.List;

public class BusListAdapter extends BaseAdapter {
	private List<BusModel.ListBean> listbeans = new ArrayList<>() ;
	Context mContext;

    public BusListAdapter(Context context) {
        mContext = context;
    }

    public BusListAdapter(Context context, List<BusModel.ListBean> datas) {
        mContext = context;
		listbeans = datas;
    }

    public void setDatas(List<BusModel.ListBean> datas) {
				// A null list here makes the next getCount throw, since size is called on it
				// without a check.
				this.listbeans = datas;
			notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return listbeans.size();
	}

	@Override
	public BusModel.ListBean getItem(int position) {
		return listbeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusItemView itemView;
		if (convertView == null) {
			itemView = BusItemView_.build(mContext);
		} else {
			itemView = (BusItemView) convertView;
		}
		
		// The item goes first and the position second in this bind call.
		itemView.bind(getItem(position),position);

		return itemView;
	}

}
