/*
 * Drives the station list of one bus line. setDatas loads the stations, the route and a 1-based
 * nearest-station index; setBusMoni and setLineEta later overlay live bus positions and
 * per-segment status, and each one triggers a redraw. getView merges all of this into a
 * LineStationItemView row that shows segment colours, buses at or between stations, the nearest
 * station and the selected row. Tapping a row's lines area asks the finder for routes through that
 * station, and onFindDataCallBack then opens StationListActivity_. Tapping the alarm icon runs
 * showDialog, which sets or clears a boarding (1) or alighting (2) alarm and replaces any alarm of
 * the same kind found in the lists given to setTwoDatas.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController;
import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.json.FindRouteData;
import com.dratatix.heb.zhidabus.model.json.FindRouteResult;
import com.dratatix.heb.zhidabus.model.json.JsonBusRealTimeData;
import com.dratatix.heb.zhidabus.model.json.JsonLineEtaData;
import com.dratatix.heb.zhidabus.model.json.JsonRouteDetailData;
import com.dratatix.heb.zhidabus.model.json.RouteDetailData;
import com.dratatix.heb.zhidabus.ui.activity.StationListActivity_;
import com.dratatix.heb.zhidabus.ui.itemview.LineStationItemView;
import com.dratatix.heb.zhidabus.ui.itemview.LineStationItemView_;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.ToastUtil;
import com.dratatix.heb.zhidabus.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineStationListAdapter extends BaseAdapter implements FinderCallBack {

    Context mContext;

    private List<JsonRouteDetailData.StationsBean> datas = new ArrayList<>();

    /**
     * Index of the selected row, or -1 for none; setDatas resets it to -1 and setSelected changes
     * it.
     */
    int selectIndex = -1;
    List<Integer> busIndexList = new ArrayList<>();
    boolean showAlarmButton = false;
    /**
     * The value is 1-based, because getView highlights row nearestPosition - 1; a value of -1 or 0
     * therefore highlights no row.
     */
    public int nearestPosition = -1;//距离定位点最近的站点的下表
    RouteDetailData line;
    boolean isFirstStation = false;
    List<JsonBusRealTimeData> busList = new ArrayList<>();
    List<JsonLineEtaData> lineEtaList = new ArrayList<>();
    /**
     * True while a station-route query is outstanding, so repeated taps send no duplicate
     * requests; both finder callbacks set it back to false.
     */
    boolean flag = false;
    FinderController fc;
    /**
     * Kept from the tap so that onFindDataCallBack can use it as the title and extra of the
     * activity it opens.
     */
    String stationName;
    /**
     * The two station lists searched and edited when alarms are set; setTwoDatas must be called
     * before an alarm dialog button is pressed.
     */
    List<JsonRouteDetailData.StationsBean> data0;
    List<JsonRouteDetailData.StationsBean> data1;
    /**
     * Holds the saved location as raw long bits of doubles, and the alarm station name read by
     * getItemViewType.
     */
    Prefs_ prefs;
    LineStationItemView.AlarmListener listener;

    /**
     * prefs has no initializer, so this branch runs on every construction; LineStationListAdapter_
     * then replaces prefs in init_.
     */
    public LineStationListAdapter(Context context) {
        mContext = context;
        if (prefs == null) {
            System.out.println("prefs is null");
            prefs = new Prefs_(this.mContext);
        }
    }

    public void setListener(LineStationItemView.AlarmListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the stations into the adapter's own list, so later changes to the caller's list don't
     * alter the rows, then clears any selection before redrawing.
     */
    public void setDatas(RouteDetailData line, List<JsonRouteDetailData.StationsBean> datas, int nearestPosition, FinderController fc) {
        this.datas.clear();
        this.datas.addAll(datas);
        this.fc = fc;
        selectIndex = -1;
        busIndexList.clear();
        this.line = line;
        this.nearestPosition = nearestPosition;
        notifyDataSetChanged();
    }

    /**
     * Stores references rather than copies, so alarm values changed by showDialog are visible to
     * whoever owns these lists.
     */
    public void setTwoDatas(List<JsonRouteDetailData.StationsBean> data0, List<JsonRouteDetailData.StationsBean> data1) {
        this.data0 = data0;
        this.data1 = data1;
    }

    public void setSelected(int index, boolean isAlarm) {
        selectIndex = index;
        showAlarmButton = isAlarm;
        notifyDataSetChanged();
    }

    /**
     * Replaces the bus list and recomputes nearestPosition as the 1-based index of the station
     * closest to the saved location. With distances of 300, 120 and 500 m it becomes 2, and row 1
     * is highlighted. An empty station list leaves the old value unchanged.
     */
    public void setBusMoni(List<JsonBusRealTimeData> busList,boolean isFirstStation) {
        this.busList.clear();
        this.busList.addAll(busList);
        // The coordinates are stored in preferences as long bit patterns; longBitsToDouble turns
        // them back into degrees.
        LatLng srcLatLng = new LatLng(Double.longBitsToDouble(prefs.latitude().get()),
                Double.longBitsToDouble(prefs.lonitude().get()));
        // saved location and station coordinates are Baidu ones; convert before measuring distance
        CoordinateConverter converter = new CoordinateConverter(mContext);
        converter.from(CoordinateConverter.CoordType.BAIDU);
        converter.coord(srcLatLng);
        LatLng desLatLng = converter.convert();
        // -1 means nothing has been measured yet, so the first station is always taken. Later
        // stations replace it only when they are strictly closer, so a tie keeps the earlier
        // station.
        double nearetsDistance = -1;
        for (int i = 0; i < datas.size(); i++) {
            // The same converter is reused, so each station is converted from the Baidu type set
            // above.
            converter.coord(new LatLng(datas.get(i).getLat(), datas.get(i).getLon()));
            LatLng dLatLng = converter.convert();
            double distance = AMapUtils.calculateLineDistance(desLatLng, dLatLng);
            if (nearetsDistance < 0) {
                nearetsDistance = distance;
                nearestPosition = i + 1;
            } else if (distance < nearetsDistance) {
                nearetsDistance = distance;
                nearestPosition = i + 1;
            }
        }
        this.isFirstStation = isFirstStation;
        notifyDataSetChanged();
    }

    /**
     * Accepts only one status for each gap between adjacent stations. For 10 stations that means 9
     * entries; any other size, or null, is ignored and the old statuses stay without a redraw.
     */
    public void setLineEta(List<JsonLineEtaData> lineEtas) {
        if(lineEtas!=null&&lineEtas.size()==datas.size()-1){
            lineEtaList.clear();
            lineEtaList.addAll(lineEtas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public JsonRouteDetailData.StationsBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Both branches return 0, so every row uses the same recycled view type.
     */
    @Override
    public int getItemViewType(int position) {
        JsonRouteDetailData.StationsBean data = datas.get(position);
        if (prefs.alarmStation().get().equals(data.getName())) {
            return 0;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LineStationItemView itemView;
        if (convertView == null) {
            itemView = LineStationItemView_.build(mContext);
        } else {
            itemView=(LineStationItemView)convertView;
        }
        itemView.bind(itemView,line, datas.get(position));
        // Row i draws segment i-1 above it and segment i below it; the first row has only a bottom
        // segment and the last row only a top one. For 4 stations with 3 statuses, row 2 uses
        // entries 1 and 2. If the sizes don't match, status 0 is drawn.
        if (position == 0) {//第一条
            // The size > 0 test matters for a single-station line: there 0 == 1 - 1 holds, and
            // get(0) on the empty list would throw.
            if (lineEtaList.size() > 0 && lineEtaList.size() == datas.size() - 1) {
                itemView.setBottomLine(itemView,lineEtaList.get(0).getStatus());
            } else {
                itemView.setBottomLine(itemView,0);
            }
        } else if (position == datas.size() - 1) {//最后一条
            if (lineEtaList.size() == datas.size() - 1) {
                itemView.setTopLine(itemView,lineEtaList.get(lineEtaList.size() - 1).getStatus());
            } else {
                itemView.setTopLine(itemView,0);
            }
        } else {
            if (lineEtaList.size() == datas.size() - 1) {
                itemView.setAllLine(itemView,lineEtaList.get(position - 1).getStatus(), lineEtaList.get(position).getStatus());
            } else {
                itemView.setAllLine(itemView,0, 0);
            }
        }
        // Bus markers are cleared first because a recycled view may still show the buses of
        // another row.
        itemView.clearBusPosition(itemView);
        if (nearestPosition - 1 == position) {
            itemView.setNearestVisible(itemView,true);
        } else {
            itemView.setNearestVisible(itemView,false);
        }
        // The first station never shows an alarm icon.
        if (position == 0) {
            itemView.getAlarm(itemView).setVisibility(View.INVISIBLE);
        } else {
            itemView.getAlarm(itemView).setVisibility(View.VISIBLE);
        }
        if (selectIndex == position) {
            itemView.setSelect(itemView,showAlarmButton, position);
        } else {
            itemView.setUnselect(itemView);
        }
        // The listeners are attached again on every bind so that the captured position matches the
        // row this view now shows.
        itemView.getAlarm(itemView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(itemView, position);
            }
        });
        itemView.getLines(itemView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap while an earlier query is still pending.
                if (flag) {
                    return;
                } else {
                    flag = true;
                    stationName = datas.get(position).getName();
                    Map<String, Object> params = new HashMap<>();
                    params.put("stationName", stationName);
                    params.put("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())));
                    params.put("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())));
                    // Request type 47 must match the check in onFindDataCallBack, or the result is
                    // never handled.
                    fc.getZhidaBusFinder(47).findStationRouteByName("http://app.busquery.example/busQInterfaceHEB/v1.0/findStationRouteByName", LineStationListAdapter.this, params);
                }
            }
        });
        // A bus with distance 0 is drawn at row stationNo - 1. A bus with distance > 0 appears as
        // the top bus of row stationNo and is counted in the bottom of row stationNo - 1. For
        // example, stationNo 3 at 200 m shows on top of row 3 and under row 2. Where several buses
        // share a slot, the one with the largest distance supplies the congestion; the on-station
        // congestion comes from the first match in list order.
        int end = 0;
        int onStationNum = 0;
        String congestionLevel = "";
        int offStationNum = 0;
        JsonBusRealTimeData topBusData = null;
        JsonBusRealTimeData bottomBusData = null;
        for (int i = 0; i < busList.size(); i++) {
            if (position == busList.get(i).getStationNo() - 1 && busList.get(i).getDistance() == 0) {//公交车在站上
                onStationNum++;
                if (end == 0) {
                    end = 1;
                    congestionLevel = busList.get(i).getCongestion();
                }
            }
            if (busList.get(i).getDistance() > 0) {//公交车在站外
                // position > 0 keeps buses off the top of the first row, which has no segment
                // above it.
                if (position == busList.get(i).getStationNo() && position > 0) {
                    if (topBusData != null) {
                        if (topBusData.getDistance() < busList.get(i).getDistance()) {
                            topBusData = busList.get(i);
                        }
                    } else {
                        topBusData = busList.get(i);
                    }
                }
                // position < getCount() - 1 keeps buses off the bottom of the last row, which has
                // no segment below it.
                if (position == busList.get(i).getStationNo() - 1 && position < getCount() - 1) {
                    offStationNum++;
                    if (bottomBusData != null) {
                        if (bottomBusData.getDistance() < busList.get(i).getDistance()) {
                            bottomBusData = busList.get(i);
                        }
                    } else {
                        bottomBusData = busList.get(i);
                    }
                }
            }
        }
        if (topBusData != null) {
            itemView.setTopBus(itemView,topBusData.getCongestion());
        }
        // bottomBusData is set in the same branch that increments offStationNum, so it is non-null
        // here.
        if (offStationNum > 0) {
            itemView.setBottomBus(itemView,bottomBusData.getCongestion(), offStationNum);
        } else {
            itemView.setOffStationNumGone(itemView);
        }
        if (onStationNum > 0) {
            itemView.setStationBus(itemView,congestionLevel, onStationNum);
        } else {
            itemView.setOnStationNumGone(itemView);
        }
        itemView.setListener(listener);
        return itemView;
    }

    /**
     * Only the station-route request (type 47) is handled. Route ids are collected as strings and
     * passed on with the station name and saved coordinates; a null or empty route list shows a
     * failure toast instead.
     */
    @Override
    public void onFindDataCallBack(int requestType, Object data) {
        if (requestType == 47) {
            flag = false;
            FindRouteResult findRouteResult = (FindRouteResult) data;
            List<FindRouteData> routes = findRouteResult.responseBody.data.data;
            if (routes != null && routes.size() > 0) {
                List<String> idList = new ArrayList<>();
                for (FindRouteData route : routes) {
                    idList.add(String.valueOf(route.getId()));
                }
                String[] routeIds = new String[idList.size()];
                idList.toArray(routeIds);
                StationListActivity_.intent(mContext).title(stationName)
                        .extra("lon", String.valueOf(Double.longBitsToDouble(prefs.lonitude().get())))
                        .extra("lat", String.valueOf(Double.longBitsToDouble(prefs.latitude().get())))
                        .extra("routeIds", routeIds)
                        .extra("stationName", stationName)
                        .extra("fromView", "lineDetail")
                        .start();
            } else {
                ToastUtil.showShort("数据获取失败！");
            }
        }
    }

    /**
     * data is expected to be a message string. If the cast fails, the catch shows a generic
     * message; either way flag is cleared so the user can tap again.
     */
    @Override
    public void onFailedCallBack(int requestType, Object data) {
        try {
            flag = false;
            ToastUtil.showShort((String) data);
            Logger.d("失败了。得瑟啊？");
        } catch (Exception e) {
            flag = false;
            ToastUtil.showShort("数据获取失败！");
        }
    }

    /**
     * When the station has no alarm (0), a dialog offers a boarding or an alighting alarm.
     * Otherwise the tap cancels the current alarm, resets the icon on this view directly and sets
     * the value to 0.
     */
    private void showDialog(final LineStationItemView view, final int position) {
        if (getItem(position).getAlarm() == 0) {
            View shangchetexing = LayoutInflater.from(mContext).inflate(
                    R.layout.tixing_dialog, null, false);
            final android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(mContext).setView(shangchetexing).create();
            // Only the dialog's own buttons can close it.
            alertDialog.setCanceledOnTouchOutside(false);
            Button btn_shangche = (Button) shangchetexing.findViewById(R.id.btn_shangche);
            Button btn_xiache = (Button) shangchetexing.findViewById(R.id.btn_xiache);
            TextView txt_cancle = (TextView) shangchetexing.findViewById(R.id.txt_cancle);
            btn_shangche.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View temp) {
                    // This local flag hides the field. Here it stays true only when no station in
                    // data0 or data1 already holds a boarding alarm; data1 is searched only if
                    // data0 has none.
                    boolean flag = true;
                    String alarmStation0 = "";
                    String alarmStation1 = "";
                    for (JsonRouteDetailData.StationsBean datum : data0) {
                        if (datum.getAlarm() == 1) {
                            flag = false;
                            alarmStation0 = datum.getName();
                            break;
                        }
                    }
                    if (flag) {
                        for (JsonRouteDetailData.StationsBean datum : data1) {
                            if (datum.getAlarm() == 1) {
                                flag = false;
                                alarmStation1 = datum.getName();
                                break;
                            }
                        }
                    }
                    // With no existing boarding alarm, only this row's icon and value change, so
                    // no full redraw is needed.
                    if (flag) {
                        view.getAlarm(view).setImageResource(R.mipmap.shangchetixing);
                        getItem(position).setAlarm(1);
                        alertDialog.dismiss();
                        ToastUtil.showShort("上车提醒设置成功（为了确保您收到提醒，当前页面请保持打开状态）");
                    } else {
                        alertDialog.dismiss();
                        // An existing boarding alarm leads to a second dialog that asks whether to
                        // replace it.
                        View gugaitixing = LayoutInflater.from(mContext).inflate(R.layout.gugaitixing_dialog, null, false);
                        final android.support.v7.app.AlertDialog alertDialog1 = new android.support.v7.app.AlertDialog.Builder(mContext).setView(gugaitixing).create();
                        alertDialog1.setCanceledOnTouchOutside(false);
                        Button btn_confirm = (Button) gugaitixing.findViewById(R.id.btn_confirm);
                        Button btn_cancel = (Button) gugaitixing.findViewById(R.id.btn_cancel);
                        TextView txt_title = (TextView) gugaitixing.findViewById(R.id.txt_title);
                        txt_title.setText("您已经设置过上车闹铃，是否重新设置？");
                        btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clears every boarding alarm in both lists, then sets this one
                                // and redraws so that the icon on the previous alarm row resets
                                // too.
                                for (JsonRouteDetailData.StationsBean datum : data0) {
                                    if (datum.getAlarm() == 1) {
                                        datum.setAlarm(0);
                                    }
                                }
                                for (JsonRouteDetailData.StationsBean datum : data1) {
                                    if (datum.getAlarm() == 1) {
                                        datum.setAlarm(0);
                                    }
                                }
                                view.getAlarm(view).setImageResource(R.mipmap.shangchetixing);
                                getItem(position).setAlarm(1);
                                notifyDataSetChanged();
                                alertDialog1.dismiss();
                                ToastUtil.showShort("上车提醒设置成功（为了确保您收到提醒，当前页面请保持打开状态）");
                            }
                        });
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog1.dismiss();
                            }
                        });
                        alertDialog1.show();
                    }
                }
            });
            // Mirrors the boarding branch for alighting alarms (value 2), including the
            // replace-confirmation dialog.
            btn_xiache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View temp) {
                    boolean flag = true;
                    String alarmStation0 = "";
                    String alarmStation1 = "";
                    for (JsonRouteDetailData.StationsBean datum : data0) {
                        if (datum.getAlarm() == 2) {
                            flag = false;
                            alarmStation0 = datum.getName();
                            break;
                        }
                    }
                    if (flag) {
                        for (JsonRouteDetailData.StationsBean datum : data1) {
                            if (datum.getAlarm() == 2) {
                                flag = false;
                                alarmStation1 = datum.getName();
                                break;
                            }
                        }
                    }
                    if (flag) {
                        view.getAlarm(view).setImageResource(R.mipmap.xiachetixing);
                        getItem(position).setAlarm(2);
                        alertDialog.dismiss();
                        ToastUtil.showShort("下车提醒设置成功（为了确保您收到提醒，当前页面请保持打开状态）");
                    } else {
                        alertDialog.dismiss();
                        View gugaitixing = LayoutInflater.from(mContext).inflate(R.layout.gugaitixing_dialog, null, false);
                        final android.support.v7.app.AlertDialog alertDialog1 = new android.support.v7.app.AlertDialog.Builder(mContext).setView(gugaitixing).create();
                        alertDialog1.setCanceledOnTouchOutside(false);
                        Button btn_confirm = (Button) gugaitixing.findViewById(R.id.btn_confirm);
                        Button btn_cancel = (Button) gugaitixing.findViewById(R.id.btn_cancel);
                        TextView txt_title = (TextView) gugaitixing.findViewById(R.id.txt_title);
                        txt_title.setText("您已经设置过下车闹铃，是否重新设置？");
                        btn_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clears every alighting alarm in both lists before this row takes
                                // the alarm, so at most one remains.
                                for (JsonRouteDetailData.StationsBean datum : data0) {
                                    if (datum.getAlarm() == 2) {
                                        datum.setAlarm(0);
                                    }
                                }
                                for (JsonRouteDetailData.StationsBean datum : data1) {
                                    if (datum.getAlarm() == 2) {
                                        datum.setAlarm(0);
                                    }
                                }
                                view.getAlarm(view).setImageResource(R.mipmap.xiachetixing);
                                getItem(position).setAlarm(2);
                                notifyDataSetChanged();
                                alertDialog1.dismiss();
                                ToastUtil.showShort("下车提醒设置成功（为了确保您收到提醒，当前页面请保持打开状态）");
                            }
                        });
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog1.dismiss();
                            }
                        });
                        alertDialog1.show();
                    }
                }
            });
            txt_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } else {
            // The toast names the kind of alarm being cancelled; any other non-zero value is reset
            // without a message.
            if (getItem(position).getAlarm() == 1) {
                ToastUtil.showShort("上车提醒已取消");
            } else if (getItem(position).getAlarm() == 2) {
                ToastUtil.showShort("下车提醒已取消");
            }
            view.getAlarm(view).setImageResource(R.mipmap.tixing);
            getItem(position).setAlarm(0);
        }
    }
}
