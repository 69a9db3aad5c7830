/*
 * Base screen for route maps. It shows an AMap view, lays a panel supplied by the subclass over
 * it, lists stations in a foldable list and asks AMap's route service for a driving route through
 * them. onCreate loads the shared layout, initViews wires the map, buttons and overlay, and then
 * the subclass's initTypeView fills the panel and the shared fields datas and
 * list_latLatLonPoints. initRoute takes the first and last points as start and end and sends an
 * asynchronous query, and onDriveRouteSearched later draws the first path returned. The fold icon
 * shows or hides the station panel, tracked by isFold.
 */
package com.xw.changba.bus.ui.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.xw.changba.bus.R;
import com.xw.changba.bus.ui.BaseActivity;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.widget.BannerView;
import com.xw.vehicle.mgr.ext.amap.overlay.DrivingRouteOverlay;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class CommonMapActivity extends BaseActivity implements View.OnClickListener, RouteSearch.OnRouteSearchListener {

    /**
     * Intent key under which callers put the CommonMapEntity that subclasses read back in
     * initTypeView.
     */
    public static final String EXTRA_DATA = "extra_data";
    public Button btn_submit;
    public LinearLayout ll_stations;
    public MapView mMapView = null;
    public AMap aMap;
    public ImageView iv_fold;
    /**
     * True while the station panel counts as folded; the first tap on the fold icon makes
     * ll_stations visible and switches the icon to the up arrow.
     */
    public boolean isFold = true;
    public ListView lv;
    public StationAdapter mAdapter;
    public DriveRouteResult driveRouteResult;
    public RouteSearch routeSearch;
    /**
     * Driving strategy passed to every DriveRouteQuery; it stays at the SDK default unless
     * something changes it before initRoute runs.
     */
    public int drivingMode = RouteSearch.DrivingDefault;
    /**
     * Station coordinates in route order. initRoute removes the first and last entries, so after
     * it runs this list holds only the waypoints, and onDriveRouteSearched passes that same
     * shortened list to the overlay.
     */
    public List<LatLonPoint> list_latLatLonPoints = new ArrayList<>();
    /**
     * Station rows for the list; subclasses fill it before calling setStationData, and the adapter
     * keeps a reference to this same list.
     */
    public List<RoutedescBean> datas = new ArrayList<>();
    public BannerView banner_view;

    protected abstract void initTypeView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_common_map);

        // Views are wired before initTypeView so the subclass can use btn_submit, banner_view and
        // lv as soon as it runs.
        initViews(savedInstanceState);
        initTypeView();

    }

    private void initViews(Bundle savedInstanceState) {
        // 获取地图控件引用
        mMapView = findViewById(R.id.mapView);
        // 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        // Hides the map's built-in zoom buttons.
        aMap.getUiSettings().setZoomControlsEnabled(false);

        btn_submit = findViewById(R.id.btn_submit);
        banner_view = findViewById(R.id.banner_view);

        // Inflates the subclass panel and adds it to the map's parent at full size, so it sits on
        // top of the map view.
        View view = LayoutInflater.from(this).inflate(getLayoutResId(), null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup viewpp = (ViewGroup) mMapView.getParent();
        viewpp.addView(view);

        // These lookups come after addView, so any of these views that live in the inflated
        // subclass layout are already attached and can be found.
        ll_stations = findViewById(R.id.ll_stations);
        iv_fold = findViewById(R.id.iv_fold);
        iv_fold.setOnClickListener(this);
        lv = findViewById(R.id.lv_data);

        // The activity becomes the click listener, but onClick has no branch for btn_submit; a
        // subclass that needs the button sets its own listener, which replaces this one.
        btn_submit.setOnClickListener(this);
    }

    protected abstract int getLayoutResId();

    /**
     * Builds a new adapter on each call, so the selection starts again at the first row. With
     * clickable false the selected row still shows its realtime link, but its route icon is never
     * marked selected.
     */
    public void setStationData(List<RoutedescBean> datas, boolean clickable) {
        mAdapter = new StationAdapter(this, datas, clickable);
        lv.setAdapter(mAdapter);
    }


    public void initRoute() {//初始化路线图

        // Needs at least two points. Example: five stations give start = station 1 and end =
        // station 5, and stations 2 to 4 stay in the list as waypoints.
        LatLonPoint startPoint = list_latLatLonPoints.remove(0);
        LatLonPoint endPoint = list_latLatLonPoints.remove(list_latLatLonPoints.size() - 1);
        try {
            // Creating RouteSearch can throw AMapException; in that case a route-planning-failed
            // toast is shown and no query is sent.
            routeSearch = new RouteSearch(this);
            //异步监听事件
            routeSearch.setRouteSearchListener(this);

            searchRouteResult(startPoint, endPoint, list_latLatLonPoints);

        } catch (AMapException e) {
            e.printStackTrace();
            AppUtil.showToast(this, "路线规划失败");
        }
    }

    /**
     * 设置起始点和路线点
     *
     * @param startPoint
     * @param endPoint
     * @param points     路径线点
     */
    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint, List<LatLonPoint> points) {

        // The loading dialog stays up until onDriveRouteSearched dismisses it.
        showLoadingDialog();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        //起点终点、驾车模式、途经点集合，不设避让区域和避让道路
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode, points, null, "");
        //开始计算路径规划方案。
        routeSearch.calculateDriveRouteAsyn(query);

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

        dismissLoadingDialog();
        // Only a success code with at least one path draws anything. A success with no paths shows
        // a no-result toast, and every other code is only logged.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {
                //获取路径结果
                this.driveRouteResult = driveRouteResult;
                // Only the first path in the result is drawn.
                DrivePath drivePath = this.driveRouteResult.getPaths().get(0);
                //清除当前Map上的路径规划
                aMap.clear();
                //绘制路径
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath, this.driveRouteResult.getStartPos(), this.driveRouteResult.getTargetPos(), list_latLatLonPoints);
                //清空之前添加的路线的点
                drivingRouteOverlay.removeFromMap();
                //添加新的路线点
                drivingRouteOverlay.addToMap();
                // Moves the camera so the whole drawn route fits on screen.
                drivingRouteOverlay.zoomToSpan();

            } else {
                AppUtil.showToast(this, "没有结果");
            }
        } else if (i == 27) {
            Timber.e("error_network");
        } else if (i == 32) {
            Timber.e("error_key");
        } else {
            Timber.e("error_other");
        }

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }


    @Override
    public void onClick(View v) {
        // Only the fold icon is handled here.
        if (v.getId() == R.id.iv_fold) {
            if (isFold) {
                isFold = false;
                ll_stations.setVisibility(View.VISIBLE);
                iv_fold.setImageResource(R.mipmap.app_map_icon_up);
            } else {
                isFold = true;
                ll_stations.setVisibility(View.GONE);
                iv_fold.setImageResource(R.mipmap.app_map_icon_down);
            }
        }
    }

    /**
     * Adapter for the station list. Each row shows a vertical line above and below the station
     * icon, so the rows join into one route line. Only the row at selectedPos shows a realtime
     * link, and tapping it opens RealtimeActivity for that row's station.
     */
    static class StationAdapter extends BaseAdapter {

        private static final int LAYOUT_RESOURCE = R.layout.app_list_item_station;
        private LayoutInflater inflater;
        private Context mContext;
        private List<RoutedescBean> mDatas;
        /**
         * Index of the selected row. It starts at 0, so the first station is selected until a row
         * is tapped.
         */
        private int selectedPos;
        private boolean isClickable;
        private OnStationSelectLitener mOnStationSelectLitener;

        StationAdapter(Context context, List<RoutedescBean> datas, boolean clickable) {
            this.mContext = context;
            this.mDatas = datas;
            this.isClickable = clickable;
            inflater = LayoutInflater.from(this.mContext);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        class ViewHolder {
            TextView tv_station;
            View lineAbove;
            View lineBelow;
            ImageView iv_routes;
            LinearLayout ll;
            LinearLayout ll_realtime;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: a new row is inflated and its children are looked up once, and
            // the holder is kept in the view's tag for recycled rows.
            if (convertView == null) {
                convertView = inflater.inflate(LAYOUT_RESOURCE, null);
                holder = new ViewHolder();
                holder.tv_station = convertView.findViewById(R.id.tv_station);
                holder.lineAbove = convertView.findViewById(R.id.vertical_line_above);
                holder.lineBelow = convertView.findViewById(R.id.vertical_line_below);
                holder.iv_routes = convertView.findViewById(R.id.iv_routes);
                holder.ll = convertView.findViewById(R.id.ll);
                holder.ll_realtime = convertView.findViewById(R.id.ll_realtime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (selectedPos == position) {
                if (isClickable) {
                    holder.iv_routes.setSelected(true);
                } else {
                    holder.iv_routes.setSelected(false);
                }

                holder.ll_realtime.setVisibility(View.VISIBLE);
            } else {
                holder.iv_routes.setSelected(false);
                holder.ll_realtime.setVisibility(View.GONE);
            }
            // A recycled row may have been a first or last row before, so both lines and the
            // default icon are reset before the end-row rules below apply.
            holder.lineAbove.setVisibility(View.VISIBLE);
            holder.lineBelow.setVisibility(View.VISIBLE);
            //默认颜色
            holder.iv_routes.setImageResource(R.drawable.app_selector_route_green);

            holder.ll_realtime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(RealtimeActivity.actionView(mContext, mDatas.get(position).sid, mDatas.get(position).stationName));
                }
            });

            if (position == 0) {
                //起始站点、线路的上方没有竖线
                holder.lineAbove.setVisibility(View.INVISIBLE);
            }

            // With a single station, both the first-row rule and the last-row rule apply, so
            // neither line is shown and the end icon is used.
            if (position == mDatas.size() - 1) {
                //终止站点、线路的下方没有竖线
                holder.lineBelow.setVisibility(View.INVISIBLE);
                //终点的图标不同
                holder.iv_routes.setImageResource(R.mipmap.app_ic_routes_end);
            }

            // Tapping a row records it as selected and redraws the whole list, then tells the
            // optional listener which station was picked.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int reSelectedPos = position;
                    clearSelection(reSelectedPos);
                    notifyDataSetChanged();
                    if (mOnStationSelectLitener != null) {
                        mOnStationSelectLitener.onSelect(position, mDatas.get(position));
                    }
                }
            });
            setData(holder.tv_station, mDatas.get(position).stationName);
            return convertView;
        }

        interface OnStationSelectLitener {
            void onSelect(int position, RoutedescBean stationvo);
        }

        /**
         * Sets selectedPos to pos without redrawing; the row click handler follows it with
         * notifyDataSetChanged.
         */
        public void clearSelection(int pos) {
            this.selectedPos = pos;
        }

        /**
         * A null value clears the view's text.
         */
        private void setData(TextView textView, String value) {
            textView.setText(value != null ? value : "");
        }

        public void setOnStationSelectLitener(OnStationSelectLitener litener) {
            this.mOnStationSelectLitener = litener;
        }
    }
}
