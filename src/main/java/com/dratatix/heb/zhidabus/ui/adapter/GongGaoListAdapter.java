/*
 * Shows DBGongGaoModel entries as GongGaoItemView rows, each bound together with its position.
 * Both the two-argument constructor and setDatas keep the caller's list as it is rather than
 * copying it, so the adapter and the caller share one list.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.db.DBGongGaoModel;
import com.dratatix.heb.zhidabus.ui.itemview.GongGaoItemView;
import com.dratatix.heb.zhidabus.ui.itemview.GongGaoItemView_;

import java.util.ArrayList;
import java.util.List;

public class GongGaoListAdapter extends BaseAdapter {
	private List<DBGongGaoModel> datas = new ArrayList<>();
	Context mContext;

	public GongGaoListAdapter(Context context) {
		mContext = context;
	}
	
	public GongGaoListAdapter(Context context, List<DBGongGaoModel> dataslist) {
		mContext = context;
		datas = dataslist ;
		
	}

	public void setDatas(List<DBGongGaoModel> datas) {
		// Only the reference is replaced, so the previously held list is left unchanged.
		this.datas =  datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Until a list is given, the initial empty list makes the count zero; a null list passed
		// in makes this throw.
		return datas.size();
	}

	@Override
	public DBGongGaoModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GongGaoItemView itemView;
		if (convertView == null) {
			itemView = GongGaoItemView_.build(mContext);
		} else {
			itemView = (GongGaoItemView) convertView;
		}
		itemView.bind(getItem(position),position);

		return itemView;
	}

}
