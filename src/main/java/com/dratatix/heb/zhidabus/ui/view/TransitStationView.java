/*
 * Shows one transit segment: the boarding and alighting stations, the stop count, the line name
 * and a collapsible list of intermediate stops. The child views and prefs are assigned only by the
 * TransitStationView_ subclass after inflation, so bind, setData and setStations must run on an
 * instance built that way. bind finds the segment's lines whose result is "1", collects them into
 * lineShowList and then shows busLine. Tapping busLine hands that list to the listener, and
 * tapping stationNum toggles the stop list.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.busline.BusStationItem;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.model.json.JsonBDRouteListData;
import com.dratatix.heb.zhidabus.model.json.JsonBDRouteShowData;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TransitStationView extends FrameLayout {

    private Context context;

    TextView startStation;
    TextView endStation;
    TextView stationNum;
    TextView line;
    TextView busLine;
    TextView daoda;
    LinearLayout stationsLayout;

    Prefs_ prefs;

    /**
     * Starts false, so the first tap on stationNum shows the stop list.
     */
    private boolean isVisible = false;//是否展开
    private String lineName;//点击的线路名称
    private TransitStationViewListener listener;
    private String stationName;//开始站点名称
    private List<JsonBDRouteListData> lineDataList;//本条路线返回的结果信息集合
    /**
     * Filled by bind and read by setData and busLine. Nothing here clears it, so repeated binds
     * append to it.
     */
    private List<JsonBDRouteShowData> lineShowList = new ArrayList<>();

    public TransitStationView(Context context) {
        super(context);
        this.context = context;
    }

    public TransitStationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TransitStationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public TransitStationView bind(String spStartStation, String spEndStation, int spingnum, String tag, String segmentname, List<JsonBDRouteListData> lineResultList) {
        stationName = spStartStation;
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), startStation, 18);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), endStation, 18);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), stationNum, 16);
        lineDataList = lineResultList;
        if (!TextUtils.isEmpty(segmentname)) {
            // For example, "L1→L2/L3" with tag "L2" picks the segment "L2/L3" and then looks up L2
            // and L3 in lineDataList. Only the first segment that contains the tag is used.
            String[] segments = segmentname.split("→");
            for (String segment : segments) {
                if (segment.contains(tag)) {
                    lineName = segment;
                    line.setText(segment);
                    //获取本条路线返回的结果信息集合
                    if (lineDataList != null && lineDataList.size() > 0) {//获取本条路线返回的结果信息
                        String[] bdNames = lineName.split("/");
                        for (String bdname : bdNames) {//根据本条路线返回站点名称,获取本条路线返回的结果信息
                            for (JsonBDRouteListData lineData : lineDataList) {
                                // The first entry with a matching bdName decides the outcome. A
                                // result other than "1" still ends the search for that name.
                                if (bdname.equals(lineData.bdName)) {
                                    if ("1".equals(lineData.result)) {
                                        JsonBDRouteShowData showData = new JsonBDRouteShowData();
                                        showData.setBdName(lineData.bdName);
                                        lineShowList.add(showData);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        // Shown only when at least one line qualified; otherwise busLine's visibility is left as
        // it was.
        if (lineShowList.size() > 0) {
            busLine.setVisibility(View.VISIBLE);
        }
        startStation.setText(spStartStation + " 上车");
        endStation.setText(spEndStation + " 下车");
        // A spingnum of 4 is displayed as 5.
        stationNum.setText((spingnum + 1) + "站");
        //测试使用
        showDaozhan();
        return this;
    }

    /**
     * 设置实时公交线路信息
     */
    public void showDaozhan() {
        // nextInt(5) yields 0 to 4. Only 1 to 3 show a message, at eight minutes per station, so 2
        // gives 16. For 0 or 4 the view's visibility is left unchanged.
        int randsite = new Random().nextInt(5);
        int randTime = randsite * 8;
        if (randsite > 0 && randsite <= 3) {
            daoda.setVisibility(View.VISIBLE);
            daoda.setText("实时公交:预计还有"+randsite+"站,"+randTime+"分钟后到达");
        }
    }

    public void setData(List<BusStationItem> buslineitem, String endStation) {
        // Appends one label per station without removing earlier ones, so calling this twice lists
        // the stations twice.
        for (BusStationItem item : buslineitem) {
            TextView station = new TextView(context);
            station.setText(item.getBusStationName());
            station.setTextColor(getResources().getColor(R.color.search_text_color));
            ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), station, 14);
            stationsLayout.addView(station);
        }
        // The end station is stored only on the first collected line.
        if (lineShowList.size() > 0 && !TextUtils.isEmpty(endStation)) {//无线路数据,则不设置线路信息
            lineShowList.get(0).setBdEndStation(endStation);
        }
    }

    //获取本条路径经过的站点名称
    public void setStations(List<String> stations) {
        // Appends labels just as setData does, but from plain names and without touching
        // lineShowList.
        for (String name : stations) {
            TextView station = new TextView(context);
            station.setText(name);
            station.setTextColor(getResources().getColor(R.color.search_text_color));
            ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), station, 14);
            stationsLayout.addView(station);
        }
    }

    void stationNum() {
        isVisible = !isVisible;
        if (isVisible) {
            stationsLayout.setVisibility(View.VISIBLE);
            // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
            // minimum size first.
            Drawable drawable = getResources().getDrawable(R.mipmap.ico_arrow_black_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            stationNum.setCompoundDrawables(null, null, drawable, null);
        } else {
            stationsLayout.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.mipmap.ico_arrow_black_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            stationNum.setCompoundDrawables(null, null, drawable, null);
        }
    }

    void busLine() {
        // Throws NullPointerException unless setListener has been called first.
        listener.transitStationViewOnClick(lineShowList, stationName);
    }

    //设置点击接口
    public interface TransitStationViewListener {

        /**
         * Receives the collected lines and the start station that was passed to bind.
         */
        void transitStationViewOnClick(List<JsonBDRouteShowData> lineshows, String startstation);

    }

    public void setListener(TransitStationViewListener listener) {
        this.listener = listener;
    }

}
