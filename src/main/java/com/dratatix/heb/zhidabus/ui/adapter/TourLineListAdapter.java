/*
 * Shows bus routes (FindRouteData) in LineSearchNewItemView rows and lets each row switch to the
 * route's opposite direction. Tapping a row's changeDirection icon on a route that is not a loop
 * line stores the row index in currentPosition. It then asks the FinderController, under request
 * code 36, for the other direction together with the saved location. onFindDataCallBack puts the
 * returned route into that row. setDatas must run before any tap, because it is the only place fc
 * and prefs are set. Only one pending request is tracked, so a second tap before the reply moves
 * the index to the newer row.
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
import com.dratatix.heb.zhidabus.ui.itemview.LineSearchNewItemView;
import com.dratatix.heb.zhidabus.ui.itemview.LineSearchNewItemView_;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TourLineListAdapter extends BaseAdapter implements FinderCallBack {
    Context mContext;
    private List<FindRouteData> datas = new ArrayList<FindRouteData>();
    int styleId=0;

    public TourLineListAdapter(Context c,int styleId) {
        this.mContext = c;
        this.styleId =styleId;
    }

    /**
     * Copies the entries into the adapter's own list, then stores the finder and preferences that
     * direction requests use.
     */
    public void setDatas(List<FindRouteData> datas,FinderController fc, Prefs_ prefs) {
        this.datas.clear();
        this.datas.addAll(datas);
        this.currentPosition = -1;
        this.fc = fc;
        this.prefs = prefs;
        this.notifyDataSetChanged();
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
    public FindRouteData getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LineSearchNewItemView lineSearchNewItemView;
        if (convertView == null) {
            lineSearchNewItemView = LineSearchNewItemView_.build(mContext);
        } else {
            lineSearchNewItemView = (LineSearchNewItemView) convertView;
        }
        // The click listener is set again on every bind, replacing the one from the view's
        // previous use. A recycled row therefore always acts for its current position.
        ImageView changeDirection = (ImageView) lineSearchNewItemView.findViewById(R.id.changeDirection);
        changeDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindRouteData findRouteData = datas.get(position);
                // loop lines have no opposite direction
                if("1".equals(findRouteData.getLoopLine())){
                    return;
                }
                currentPosition = position;
                // Direction 0 asks for 1, and any other value asks for 0.
                if(findRouteData.getDirection()==0){
                    getRouteDirection(findRouteData.getId(), 1);
                }else {
                    getRouteDirection(findRouteData.getId(), 0);
                }
            }
        });
        lineSearchNewItemView.bind(getItem(position));
        return lineSearchNewItemView;
    }
    /**
     * Index of the row waiting for a direction reply, or -1 when none is pending.
     */
    private int currentPosition=-1;
    FinderController fc;
    Prefs_ prefs;

    /**
     * Builds the request parameters: route id, requested direction, and longitude and latitude
     * from preferences. The coordinates are stored there as the raw long bits of a double and
     * decoded with Double.longBitsToDouble. The reply comes back through this adapter's
     * onFindDataCallBack.
     */
    void getRouteDirection(int routeId, int direction) {
        Map<String, Object> map = new HashMap<>();
        map.put("routeId", routeId);
        map.put("lon", Double.longBitsToDouble(prefs.lonitude().get()));
        map.put("lat", Double.longBitsToDouble(prefs.latitude().get()));
        map.put("direction", direction);
        fc.getZhidaBusFinder(36)
                .getRouteDirection("http://bus-api.example/busQInterfaceHEB/v1.0/getRouteDirection", this, map);
    }

    @Override
    public void onFindDataCallBack(int code, Object result) {
        // 36 matches the finder id used in getRouteDirection; other codes are ignored.
        if (code == 36){
            // The result is cast to TurnRouteResult, and the route is read from its nested
            // responseBody.data.data.
            TurnRouteResult routeResult = (TurnRouteResult) result;
            FindRouteData findRouteData = routeResult.responseBody.data.data;
            // The reply is written to the row that was clicked. If setDatas replaced the rows in
            // the meantime, the pending index was cleared and the reply is dropped.
            if(currentPosition!=-1){
                datas.set(currentPosition, findRouteData);
                notifyDataSetChanged();
                currentPosition=-1;
            }
        }
    }

    /**
     * Failures are ignored: no row changes and currentPosition keeps its value.
     */
    @Override
    public void onFailedCallBack(int code, Object error) {

    }
}
