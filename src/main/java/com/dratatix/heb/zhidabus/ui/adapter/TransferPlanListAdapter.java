package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabus.ui.itemview.TransferPlanItemDhcView;
import com.dratatix.heb.zhidabus.ui.itemview.TransferPlanItemDhcView_;

import java.util.List;

/**
 * Plan rows of the transfer screen, one per route: name, duration, detail line and, for transit,
 * the out-of-service notice. type is TransferPlanActivity.Select.index (0 transit, 1 drive,
 * 2 walk). Transit rows also carry the tags 最快 (fastest), 步行少 (least walking) and 换乘少
 * (fewest transfers) on the plans at the given indexes; a row gets at most one tag, in that order.
 */
public class TransferPlanListAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> names, descs, descDetails, stopTimes;
	private int fastestIndex = -1, leastWalkIndex = -1, fewestTransfersIndex = -1;
	private int type;

	public TransferPlanListAdapter(Context context, List<String> names, List<String> descs,
			List<String> descDetails, List<String> stopTimes, int fastestIndex, int leastWalkIndex,
			int fewestTransfersIndex, int type) {
		this(context, names, descs, descDetails, type);
		this.stopTimes = stopTimes;
		this.fastestIndex = fastestIndex;
		this.leastWalkIndex = leastWalkIndex;
		this.fewestTransfersIndex = fewestTransfersIndex;
	}

	public TransferPlanListAdapter(Context context, List<String> names, List<String> descs,
			List<String> descDetails, int type) {
		mContext = context;
		this.names = names;
		this.descs = descs;
		this.descDetails = descDetails;
		this.type = type;
	}

	@Override
	public int getCount() {
		return names == null ? 0 : names.size();
	}

	@Override
	public String getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TransferPlanItemDhcView itemView;
		if (convertView == null) {
			itemView = TransferPlanItemDhcView_.build(mContext);
		} else {
			itemView = (TransferPlanItemDhcView) convertView;
		}
		String stopTime = stopTimes != null && position < stopTimes.size() ? stopTimes.get(position) : null;
		itemView.bind(type, getItem(position), get(descs, position), get(descDetails, position), stopTime,
				type == 0, position);
		if (position == fastestIndex) {
			itemView.setTimeTag();
		} else if (position == leastWalkIndex) {
			itemView.setWalkTag();
		} else if (position == fewestTransfersIndex) {
			itemView.setStationTag();
		}
		return itemView;
	}

	private static String get(List<String> list, int position) {
		return list != null && position < list.size() ? list.get(position) : "";
	}
}
