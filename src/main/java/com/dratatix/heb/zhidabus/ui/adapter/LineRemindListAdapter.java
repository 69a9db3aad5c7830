/*
 * Feeds a list view with reminder records, building or reusing one item view per row and binding
 * it to the record at that position; setDatas swaps in a new list and asks the view to redraw.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.model.db.LineRemindModel;
import com.dratatix.heb.zhidabus.ui.itemview.LineRemindItemView;
import com.dratatix.heb.zhidabus.ui.itemview.LineRemindItemView_;

import java.util.ArrayList;
import java.util.List;

public class LineRemindListAdapter extends BaseAdapter {

	Context mContext;
	private List<LineRemindModel> datas = new ArrayList<LineRemindModel>();

	public LineRemindListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public LineRemindListAdapter(Context mContext, List<LineRemindModel> datas) {
		this.mContext = mContext;
		this.datas = datas;
	}

	/**
	 * Empties the list held until now before adopting the new one, so a list handed to the
	 * constructor is emptied in the caller's hands too.
	 */
	public void setDatas(List<LineRemindModel> datas) {
		this.datas.clear();
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public LineRemindModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LineRemindItemView mLineRealTimeItemView = null;
		// A recycled row is cast straight to the item view, which holds because this adapter only
		// ever creates that one view type.
		if (convertView == null) {
			mLineRealTimeItemView = LineRemindItemView_.build(mContext);
		} else {
			mLineRealTimeItemView = (LineRemindItemView) convertView;
		}
		mLineRealTimeItemView.bind(getItem(position));
		return mLineRealTimeItemView;
	}

}
