/*
 * Shows saved locations as rows of name and address. Both text sizes follow the system text-size
 * preference held statically by LocationActivity, and long addresses are cut to ten characters.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.model.LocationBean;
import com.dratatix.heb.zhidabus.ui.activity.LocationActivity;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;

import java.util.List;

public class LocationAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<LocationBean> locationBeanList = null;

	/**
	 * The list is kept by reference, so changes by the caller show after notifyDataSetChanged; it
	 * must be non-null because getCount reads its size.
	 */
	public LocationAdapter(Context context, List<LocationBean> locationBeanList) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.locationBeanList = locationBeanList;
	}

	@Override
	public int getCount() {
		return locationBeanList.size();
	}

	@Override
	public LocationBean getItem(int position) {
		return locationBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView; the holder is stored as a tag but
		// never read back.
		ViewHolder viewHolder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.item_locations, null);
		viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		viewHolder.tv_address = (TextView) convertView
				.findViewById(R.id.tv_address);
		// Reads LocationActivity's static prefs, so that field must be set before the list is
		// drawn.
		ChangeTxtSizeUtil.textviewChange(LocationActivity.prefs.sysTxtSize().get(),viewHolder.tv_name,14);
		ChangeTxtSizeUtil.textviewChange(LocationActivity.prefs.sysTxtSize().get(),viewHolder.tv_address,14);
		convertView.setTag(viewHolder);
		if (getCount() != 0) {
			String algorithmType = locationBeanList.get(position)
					.getLocationAddress();
			String locationName = locationBeanList.get(position).getLocationName();
			String algorithmTypeShort = algorithmType;
			// Addresses longer than ten characters are cut. A 14-character address becomes its
			// first 10 characters plus "...", giving 13 in all.
			if (algorithmType.length() > 10) {
				algorithmTypeShort = algorithmType.substring(0, 10) + "...";
			}
			viewHolder.tv_address.setText(algorithmTypeShort);
			viewHolder.tv_name.setText(locationName);


		}
		return convertView;

	}

	class ViewHolder {

		private TextView tv_name;
		private TextView tv_address;

	}
}
