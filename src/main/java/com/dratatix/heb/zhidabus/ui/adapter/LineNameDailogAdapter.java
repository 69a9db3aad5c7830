/*
 * Fills a dialog's list with route entries, showing each entry's getBdName in the tv_carId text of
 * a line_name_dialog_item row. It keeps the caller's list and has no setter. To update the view,
 * the caller changes that list and calls notifyDataSetChanged.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.model.json.JsonBDRouteShowData;

import java.util.ArrayList;
import java.util.List;

public class LineNameDailogAdapter extends BaseAdapter {

	private List<JsonBDRouteShowData> datas = new ArrayList<>();

	private Activity activity;

	public LineNameDailogAdapter(Activity activity, List<JsonBDRouteShowData> datas) {
		this.activity = activity;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public JsonBDRouteShowData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no row is ever
		// recycled.
		View view = View.inflate(activity, R.layout.line_name_dialog_item, null);
		TextView tv_carId = (TextView) view.findViewById(R.id.tv_carId);
		JsonBDRouteShowData item = getItem(position);
		tv_carId.setText(item.getBdName());
		return view;
	}
}
