/*
 * Lists found routes as LineItemView rows and lets each row switch its route to the other
 * direction. A tap on a row's direction icon stores the row's position and sends a request through
 * the FinderController with code 36. When onFindDataCallBack receives code 36, the returned route
 * replaces the stored row and the list redraws. setDatas must run before any tap, since it is the
 * only place that sets the controller and prefs the request uses.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.json.FindRouteData;
import com.dratatix.heb.zhidabus.model.json.TurnRouteResult;
import com.dratatix.heb.zhidabus.ui.itemview.LineItemView;
import com.dratatix.heb.zhidabus.ui.itemview.LineItemView_;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineListAdapter extends BaseAdapter  implements FinderCallBack {

	private List<FindRouteData> datas = new ArrayList<>();

	Context mContext;

	int styleId = 0;
	FinderController fc;

	Prefs_ prefs;
	public LineListAdapter(Context context,int _styleId) {
		mContext = context;
		styleId = _styleId;
	}

	/**
	 * 设置数据
	 */
	public void setDatas(List<FindRouteData> _datas , FinderController _fc ,Prefs_ _prefs) {
		// Entries are copied into the adapter's own list, so replacing a row after a direction
		// change never touches the caller's list.
		datas.clear();
		datas.addAll(_datas);
		fc = _fc;
		prefs = _prefs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (datas != null) {
			return datas.size();
		}else {
			return 0;
		}
	}

	@Override
	public FindRouteData getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		LineItemView itemView;
		if (convertView == null) {
			itemView = LineItemView_.build(mContext);
		} else {
			itemView = (LineItemView) convertView;
		}

		ImageView ivChange = (ImageView) itemView.findViewById(R.id.changeDirection);
		// The listener is set again on every bind because a recycled row would otherwise keep a
		// listener that captured an earlier position.
		ivChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindRouteData data = datas.get(position);
				currentPosition = position;
				// Direction 0 asks for 1; any other value asks for 0.
				if (data.getDirection() == 0){
					getRouteDirection(data.getId(),1);
				}else {
					getRouteDirection(data.getId(),0);
				}
			}
		});

		itemView.bind(styleId,position, getItem(position));
		return itemView;
	}

	/**
	 * Position of the row waiting for a direction reply, or -1 when none is waiting. A second tap
	 * before the reply arrives overwrites it, so only the latest tapped row is updated.
	 */
	private int currentPosition = -1;

	/**
	 * 读取上行或者下行信息
	 */
	void getRouteDirection(int lineId,int direction){
		Map<String ,Object> params = new HashMap<>();
		params.put("routeId",lineId);
		// The prefs hold coordinates as raw long bits, which are turned back into doubles here.
		params.put("lon", Double.longBitsToDouble(prefs.lonitude().get()));
		params.put("lat",Double.longBitsToDouble(prefs.latitude().get()));
		params.put("direction",direction);
		fc.getZhidaBusFinder(36)
				.getRouteDirection("http://app.busquery.example/busQInterfaceHEB/v1.0/getRouteDirection",this,params);
	}

	@Override
	public void onFindDataCallBack(int code, Object result) {
		switch (code) {
			case 36:
				//线路的上下行
				TurnRouteResult TurnResult = (TurnRouteResult) result;
				FindRouteData turnLineData = TurnResult.responseBody.data.data;

				// A reply with no pending row is ignored. Resetting to -1 afterwards keeps a later
				// reply from overwriting the row again.
				if (currentPosition != -1){
					datas.set(currentPosition,turnLineData);
					notifyDataSetChanged();
					currentPosition = -1;
				}
				break;
		}
	}

	@Override
	public void onFailedCallBack(int code, Object result) {

	}
}
