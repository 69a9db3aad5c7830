/*
 * Shows found bus routes and lets a row flip its route to the other direction through a network
 * request. setDatas must run first, since it fills the rows and supplies the finder controller and
 * preferences the request uses. On the first non-empty load it also records each route's nearest
 * station, which later toggles of that route send. A tap stores its row in currentPosition,
 * getRouteDirection sends the request as type 36, and onFindDataCallBack writes the reply into
 * that row.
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
import com.dratatix.heb.zhidabus.model.json.RouteInitData;
import com.dratatix.heb.zhidabus.model.json.TurnRouteResult;
import com.dratatix.heb.zhidabus.ui.itemview.LineSearchNewItemView;
import com.dratatix.heb.zhidabus.ui.itemview.LineSearchNewItemView_;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineSearchAdapter extends BaseAdapter implements FinderCallBack {

	Context mContext;
	public List<FindRouteData> findRouteList = new ArrayList<FindRouteData>();
	private int currentPosition = -1;// 缓存进行变向操作的

	/**
	 * Nearest station per route id as first loaded; direction replies replace rows in
	 * findRouteList but never touch this list.
	 */
	private List<RouteInitData> routeInitDataList = new ArrayList<RouteInitData>();

	public LineSearchAdapter(Context mContext) {

		this.mContext = mContext;

	}

	public void setDatas(List<FindRouteData> findRouteList,
			FinderController fc, Prefs_ prefs_) {

		// Takes the snapshot only while the adapter holds no rows, so a reload over existing rows
		// keeps the stations recorded earlier.
		if (this.findRouteList.size() == 0 && findRouteList != null
				&& findRouteList.size() > 0) {
			routeInitDataList.clear();
			for (int i = 0; i < findRouteList.size(); i++) {

				FindRouteData data = findRouteList.get(i);
				RouteInitData routeData = new RouteInitData(data.getId(),
						data.getNearestStationId(),
						data.getNearestStationName());
				routeInitDataList.add(routeData);

			}
		}

		this.findRouteList.clear();
		this.findRouteList.addAll(findRouteList);
		this.fc = fc;
		this.prefs = prefs_;

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return findRouteList.size();
	}

	@Override
	public FindRouteData getItem(int position) {
		return findRouteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	FinderController fc;
	Prefs_ prefs;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LineSearchNewItemView mLineSearchNewItemView = null;
		if (convertView == null) {
			mLineSearchNewItemView = LineSearchNewItemView_.build(mContext);
		} else {
			mLineSearchNewItemView = (LineSearchNewItemView) convertView;
		}

		ImageView changeDirection = (ImageView) mLineSearchNewItemView
				.findViewById(R.id.changeDirection);
		// A new listener is set on every bind so that a recycled view acts on the position it now
		// shows.
		changeDirection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FindRouteData data = findRouteList.get(position);

				// Rows whose loop flag is "1" ignore the tap and send no request.
				if ("1".equals(data.getLoopLine())) {// 线路为环线
				} else {

					// Only one toggle is tracked: tapping row 5 while row 3's reply is pending
					// moves the slot to 5, row 3's reply then fails the id check unless both rows
					// hold the same route, and row 5's reply finds the slot already cleared.
					currentPosition = position;
					int nearestStationId = 0;
					String nearestStationName = "";
					// Looks up the route id in the first-load snapshot; if it is absent, station
					// id 0 and an empty name are sent.
					for (int i = 0; i < routeInitDataList.size(); i++) {
						if (data.getId() == routeInitDataList.get(i).getId()) {
							nearestStationId = routeInitDataList.get(i)
									.getNearestStationId();
							nearestStationName = routeInitDataList.get(i)
									.getNearestStationName();
							break;
						}
					}

					// Only 0 maps to 1; any other direction value, not just 1, requests 0.
					if (data.getDirection() == 0) {// 0为上行，切换为下行
						getRouteDirection(data.getId(), 1, nearestStationId,
								nearestStationName);
					} else {// 下行切上行
						getRouteDirection(data.getId(), 0, nearestStationId,
								nearestStationName);
					}
				}

			}
		});

		mLineSearchNewItemView.bind(getItem(position));
		return mLineSearchNewItemView;
	}

	void getRouteDirection(int routeId, int direction, int nearestStationId,
			String nearestStationName) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("routeId", routeId);
		// Coordinates are kept in preferences as the raw bits of a double stored in a long, so
		// they are decoded back here.
		double lon = Double.longBitsToDouble(prefs.lonitude().get());
		double lat = Double.longBitsToDouble(prefs.latitude().get());
		map.put("lon", lon);
		map.put("lat", lat);
		map.put("direction", direction);
		map.put("stationId", nearestStationId);
		map.put("stationName", nearestStationName);
		// Passes this adapter as the callback with type 36, the value onFindDataCallBack checks to
		// recognise the reply.
		fc.getZhidaBusFinder(36).getRouteDirection(
				"http://bus-api.example/busQInterfaceHEB/v1.0/getRouteDirection", this, map);
	}

	@Override
	public void onFindDataCallBack(int requestType, Object response) {
		if (requestType == 36) {
			FindRouteData data = ((TurnRouteResult) response).responseBody.data.data;
			// The reply replaces the last tapped row if that row still shows the same route (setDatas
			// may have loaded other rows meanwhile), then clears the pending slot.
			if (currentPosition != -1 && currentPosition < findRouteList.size()
					&& findRouteList.get(currentPosition).getId() == data.getId()) {
				findRouteList.set(currentPosition, data);
				this.notifyDataSetChanged();
			}
			currentPosition = -1;
		}
	}

	/**
	 * Failures are ignored, leaving currentPosition set until a later reply of type 36 resets it.
	 */
	@Override
	public void onFailedCallBack(int requestType, Object errorObj) {

	}
}
