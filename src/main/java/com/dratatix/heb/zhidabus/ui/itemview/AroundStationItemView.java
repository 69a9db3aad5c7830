/*
 * Fills one row of a nearby-stations list from AroundStationData. bind scales text to the saved
 * size, shows the station name, joins the names of the lines passing through, and shows a distance
 * taken from the first bus entry. All fields, the two lists and prefs are set by
 * AroundStationItemView_, which must have inflated the layout before bind runs.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.db.dao.UuidDao;
import com.dratatix.heb.zhidabus.model.json.AroundStationData;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近站点item页面
 */
public class AroundStationItemView extends FrameLayout {

    TextView stationName;//附近站点名称
    TextView stationLine;//经过路线
    TextView stationDistance;//与附近站点的距离
    TextView busStation;
    View line;
    View upBorder;
    View bottomBorder;
    View leftBorder;
    View rightBorder;
    ImageView img1;
    ImageView img2;
    RelativeLayout item;
    RelativeLayout layout1;
    RelativeLayout layout2;
    List<TextView> textViews16;
    List<View> views;
    Prefs_ prefs;
    UuidDao uuidDao;

    public AroundStationItemView(Context context) {
        super(context);
    }

    public AroundStationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AroundStationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(int position, AroundStationData data) {

        // textViews16 (bus label, distance and lines text) is scaled from base size 16, and the
        // station name separately from base 20.
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews16, 16);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), stationName, 20);
        stationName.setText(data.getName());
        List<String> lines = new ArrayList<>();
        List<AroundStationData.BusListBean> list = data.getBusList();

        StringBuffer lineString = new StringBuffer();
        // A null or empty bus list leaves the builder empty, so the lines text becomes "".
        if (list != null && list.size() > 0) {
            for (AroundStationData.BusListBean bean : list) {
                lineString.append(bean.getName());
                lineString.append("、");
            }
        }
        String lString = lineString.toString();
        // 去掉末尾的分隔符
        String dt = lString.length() > 0 ? lString.substring(0, lString.length() - 1) : lString;
        // Each name is followed by "、"; dropping the final character removes the trailing one,
        // e.g. "1、12、" becomes "1、12".
        stationLine.setText(dt);//经过路线

        String dis = "";
        double dis_km = 0.0;
        List<AroundStationData.BusListBean> list2 = data.getBusList();
        // Only the first bus entry's distance is used; with no entries dis stays empty and the
        // label shows just "约". Under 1000 the meters are truncated (420.8 gives "420m"),
        // otherwise kilometers are shown with one decimal (2560 gives "2.6km").
        if (list2 != null && list2.size() > 0) {
            double dis_m = data.getBusList().get(0).getDistance();
            if (dis_m < 1000) {
                dis = ((int) dis_m) + "m";
            } else {
                dis_km = dis_m / 1000;
                dis = String.format("%.1f", dis_km) + "km";
            }
        }
        stationDistance.setText("约" + dis);
    }

}
