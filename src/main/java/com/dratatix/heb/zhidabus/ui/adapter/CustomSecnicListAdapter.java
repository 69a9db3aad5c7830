package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.json.JsonTourBusData;
import com.dratatix.heb.zhidabus.ui.itemview.CustomSecnicItemView;
import com.dratatix.heb.zhidabus.ui.itemview.CustomSecnicItemView_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists JsonTourBusData entries as CustomSecnicItemView rows that can be shown in an edit mode.
 * The public isEdit flag and the public ischeck map are passed to every row on each getView.
 * Changing either one and then calling notifyDataSetChanged rebinds the visible rows with the new
 * values.
 */
public class CustomSecnicListAdapter extends BaseAdapter {
	
	
	private List<JsonTourBusData> tourBusDataList = new ArrayList<>();
	Context mContext;

    /**
     * Public and read on every getView, so it can be flipped after construction.
     */
    public boolean isEdit;

  	/**
  	 * One map is shared by all rows and by any outside code that reaches it. It is passed by
  	 * reference, never copied, and stays the same object when setDatas replaces the list.
  	 */
  	public  Map<Integer, Boolean> ischeck = new HashMap<Integer, Boolean>();

    public CustomSecnicListAdapter(Context context, List<JsonTourBusData> datas, boolean isEdit) {
        mContext = context;
		tourBusDataList = datas;
		this.isEdit = isEdit;
    }

    public CustomSecnicListAdapter(Context context, boolean isEdit) {
        mContext = context;
		this.isEdit = isEdit;
    }

    public void setDatas(List<JsonTourBusData> tourBusDataList) {
		// Keeps the given list itself without copying; the two-argument constructor starts with an
		// empty list.
		this.tourBusDataList = tourBusDataList;

		notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return tourBusDataList.size();
	}

	@Override
	public JsonTourBusData getItem(int position) {
		return tourBusDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomSecnicItemView itemView;
		if (convertView == null) {
			itemView = CustomSecnicItemView_.build(mContext);
		} else {
			itemView = (CustomSecnicItemView) convertView;
		}
		
		itemView.bind(getItem(position),position,isEdit,ischeck);

		return itemView;
	}

}
