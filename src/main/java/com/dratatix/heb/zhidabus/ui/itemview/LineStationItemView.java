/*
 * A row in a route's station list showing one stop: its number or a bus icon in the index circle,
 * its name, coloured line segments above and below, bus icons between stops, bus counts, a
 * nearest-stop marker, a selection state and an alarm icon. bind copies the stop's number, name,
 * direction, coordinates and alarm status into fields; setSelect and setUnselect later read the
 * number and alarm status from them, so bind must run first. Each other setter finds a child view
 * through the view passed to it only when its field is still null, then reuses that stored
 * reference. The caller decides what each row shows by calling these setters in turn.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.model.json.JsonRouteDetailData;
import com.dratatix.heb.zhidabus.model.json.RouteDetailData;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.List;

public class LineStationItemView extends FrameLayout {


    /**
     * Kept from whichever constructor ran.
     */
    Context mContext;
    RelativeLayout stationLayout;
    RelativeLayout iconLayout;
    TextView index;
    TextView name;
    TextView txt_on_station_num;
    TextView txt_off_station_num;
    ImageView alarm;
    ImageView lines;
    ImageView topBus;
    ImageView bottomBus;
    TextView txt_nearest;
    /**
     * Copied from the station bean by bind; stationIndex is written back into the index circle
     * when setUnselect runs.
     */
    int stationIndex;
    public String stationName;
    public int direction;
    double latitude;
    double longitude;
    /**
     * Alarm status from the bean: 1 and 2 each pick their own reminder icon in setSelect and
     * setUnselect, and any other value picks the default one.
     */
    int alarmStatus;

    View topLine;
    View bottomLine;
    /**
     * 线路颜色区分
     */
    int green;
    int blue;
    /**
     * 站名和选中后其他字的字体大小
     */
    List<TextView> textViews16;

    /**
     * Read for the user's text size in bind and for the colour theme in setSelect.
     */
    Prefs_ prefs;

    public LineStationItemView(Context context) {
        super(context);
        mContext = context;

    }

    public LineStationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    public LineStationItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

    }

    /**
     * Text sizes are scaled from base sizes 14 (index) and 16 (the list) before the text is set.
     * Unlike the other child fields, index is looked up again on every call, and its circle is
     * reset to the plain station icon showing the stop number, which undoes any bus icon left by
     * setStationBus.
     */
    public void bind(LineStationItemView view, RouteDetailData data, JsonRouteDetailData.StationsBean bean) {

        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),index,14);
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(),textViews16,16);

        stationIndex = bean.getNo();
        stationName = bean.getName();
        direction = bean.getDirection();

        latitude = bean.getLat();
        longitude = bean.getLon();
        alarmStatus = bean.getAlarm();

        index = (TextView) view.findViewById(R.id.index);
        index.setBackgroundResource(R.mipmap.ico_line_station);
        index.setText(String.valueOf(stationIndex));

        if (name == null) {
            name = (TextView) view.findViewById(R.id.name);
        }
        name.setText(stationName);

    }

    /**
     * Shows only the segment above the stop. lineType 0, 1 and 2 colour it green, yellow and red;
     * any other value keeps its last colour.
     */
    public void setTopLine(LineStationItemView view, int lineType) {
        if (topLine == null) {
            topLine = view.findViewById(R.id.topLine);
        }
        if (bottomLine == null) {
            bottomLine = view.findViewById(R.id.bottomLine);
        }
        topLine.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.GONE);
        if (lineType == 0) {
            topLine.setBackgroundColor(getResources().getColor(R.color.line_green));
        } else if (lineType == 1) {
            topLine.setBackgroundColor(getResources().getColor(R.color.line_yellow));
        } else if (lineType == 2) {
            topLine.setBackgroundColor(getResources().getColor(R.color.line_red));
        }
    }

    /**
     * Mirror of setTopLine: shows only the segment below the stop and colours it by lineType,
     * leaving the colour as it was for values outside 0 to 2.
     */
    public void setBottomLine(LineStationItemView view, int lineType) {
        if (topLine == null) {
            topLine = view.findViewById(R.id.topLine);
        }
        if (bottomLine == null) {
            bottomLine = view.findViewById(R.id.bottomLine);
        }
        topLine.setVisibility(View.GONE);
        bottomLine.setVisibility(View.VISIBLE);
        if (lineType == 0) {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.line_green));
        } else if (lineType == 1) {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.line_yellow));
        } else if (lineType == 2) {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.line_red));
        }
    }

    /**
     * Shows both segments, each coloured by its own type using the same 0/1/2 mapping; e.g. (0, 2)
     * gives a green top and a red bottom.
     */
    public void setAllLine(LineStationItemView view, int topLineType, int bottomLineType) {
        if (topLine == null) {
            topLine = view.findViewById(R.id.topLine);
        }
        if (bottomLine == null) {
            bottomLine = view.findViewById(R.id.bottomLine);
        }
        topLine.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        if (topLineType == 0) {
            topLine.setBackgroundColor(getResources().getColor(R.color.line_green));
        } else if (topLineType == 1) {
            topLine.setBackgroundColor(getResources().getColor(R.color.line_yellow));
        } else if (topLineType == 2) {
            topLine.setBackgroundColor(getResources().getColor(R.color.line_red));
        }

        if (bottomLineType == 0) {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.line_green));
        } else if (bottomLineType == 1) {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.line_yellow));
        } else if (bottomLineType == 2) {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.line_red));
        }
    }

    /**
     * 添加上站点车
     *
     * @param view
     * @param topBusStatus
     */
    public void setTopBus(LineStationItemView view, String topBusStatus) {
        // A null status becomes an empty string, because switching on a null String throws
        // NullPointerException; the empty string then falls to the default image.
        if (topBusStatus == null) {
            topBusStatus = "";
        }
        if (topBus == null) {
            topBus = (ImageView) view.findViewById(R.id.topBus);
        }

        topBus.setVisibility(View.VISIBLE);
        // Status "1" and "2" pick the same image; "0" and any unknown value share the default.
        switch (topBusStatus) {
            case "0":
                topBus.setImageResource(R.mipmap.no_bottom);
                break;
            case "1":
                topBus.setImageResource(R.mipmap.lv_bottom);
                break;
            case "2":
                topBus.setImageResource(R.mipmap.lv_bottom);
                break;
            case "3":
                topBus.setImageResource(R.mipmap.huang_bottom);
                break;
            default:
                topBus.setImageResource(R.mipmap.no_bottom);
                break;
        }
    }

    /**
     * 添加下站点车
     *
     * @param view
     * @param bottomBusStatus
     */
    public void setBottomBus(LineStationItemView view, String bottomBusStatus, int num) {
        // As in setTopBus, null is replaced so the switch below does not throw.
        if (bottomBusStatus == null) {
            bottomBusStatus = "";
        }
        if (bottomBus == null) {
            bottomBus = (ImageView) view.findViewById(R.id.bottomBus);
        }

        bottomBus.setVisibility(View.VISIBLE);
        if (txt_off_station_num == null) {
            txt_off_station_num = (TextView) view.findViewById(R.id.txt_off_station_num);
        }
        // The count appears only for more than one bus, e.g. num 3 shows "3"; for 0 or 1 it is
        // made INVISIBLE, which keeps its space in the layout.
        if (num > 1) {
            txt_off_station_num.setVisibility(View.VISIBLE);
            txt_off_station_num.setText(String.valueOf(num));
        } else {
            txt_off_station_num.setVisibility(View.INVISIBLE);
        }
        // Same status mapping as setTopBus, but with the matching drawables for the lower
        // position.
        switch (bottomBusStatus) {
            case "0":
                bottomBus.setImageResource(R.mipmap.no_top);
                break;
            case "1":
                bottomBus.setImageResource(R.mipmap.lv_top);
                break;
            case "2":
                bottomBus.setImageResource(R.mipmap.lv_top);

                break;
            case "3":
                bottomBus.setImageResource(R.mipmap.huang_top);

                break;
            default:
                bottomBus.setImageResource(R.mipmap.no_top);

                break;
        }
    }

    /**
     * 隐藏下站点车数
     *
     * @param view
     */
    public void setOffStationNumGone(LineStationItemView view) {
        // Lets the caller hide the count between stops without changing the bus icon.
        if (txt_off_station_num == null) {
            txt_off_station_num = (TextView) view.findViewById(R.id.txt_off_station_num);
        }
        txt_off_station_num.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置站点显示的车
     *
     * @param view
     * @param bus
     * @param num
     */
    public void setStationBus(LineStationItemView view, String bus, int num) {
        // A null status is replaced with an empty string so the switch on bus does not throw.
        if (bus == null) {
            bus = "";
        }
        if (index == null) {
            index = (TextView) view.findViewById(R.id.index);
        }
        if (txt_on_station_num == null) {
            txt_on_station_num = (TextView) view.findViewById(R.id.txt_on_station_num);
        }
        // Same rule as between stops: the count shows only when more than one bus is at this stop.
        if (num > 1) {
            txt_on_station_num.setVisibility(View.VISIBLE);
            txt_on_station_num.setText(String.valueOf(num));
        } else {
            txt_on_station_num.setVisibility(View.INVISIBLE);
        }
        // Puts a bus icon in place of the station circle's background; statuses "1" and "2" share
        // one image, and "0" and any unknown value share the default.
        switch (bus) {
            case "0":
                index.setBackgroundResource(R.mipmap.no);
                break;
            case "1":
                index.setBackgroundResource(R.mipmap.lvche);
                break;
            case "2":
                index.setBackgroundResource(R.mipmap.lvche);

                break;
            case "3":
                index.setBackgroundResource(R.mipmap.huangche);
                break;
            default:
                index.setBackgroundResource(R.mipmap.no);
                break;
        }
        // Clears the stop number so it does not sit on top of the bus icon; setUnselect or bind
        // writes it back.
        index.setText("");
    }

    /**
     * 隐藏站点车数
     *
     * @param view
     */
    public void setOnStationNumGone(LineStationItemView view) {
        // Hides only the count at the stop; the bus icon set by setStationBus stays.
        if (txt_on_station_num == null) {
            txt_on_station_num = (TextView) view.findViewById(R.id.txt_on_station_num);
        }
        txt_on_station_num.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示是否最近站点
     *
     * @param view
     * @param isVisible
     */
    public void setNearestVisible(LineStationItemView view, boolean isVisible) {
        if (txt_nearest == null) {
            txt_nearest = (TextView) view.findViewById(R.id.txt_nearest);
        }
        // Hidden with GONE, so the label takes no space when the stop is not the nearest one.
        if (isVisible) {
            txt_nearest.setVisibility(View.VISIBLE);
        } else {
            txt_nearest.setVisibility(View.GONE);
        }
    }

    /**
     * 设置选中
     *
     * @param view
     * @param isTop
     */
    public void setSelect(LineStationItemView view, boolean isTop, int status) {
        // Besides the cached child views, this relies on prefs and on alarmStatus having been set
        // by bind.
        if (stationLayout == null) {
            stationLayout = (RelativeLayout) view.findViewById(R.id.stationLayout);
        }
        if (index == null) {
            index = (TextView) view.findViewById(R.id.index);
        }
        if (alarm == null) {
            alarm = (ImageView) view.findViewById(R.id.alarm);
        }
        if(lines == null){
            lines = (ImageView) view.findViewById(R.id.lines);
        }

        // Theme "b", "r" and "d" each pick a highlight colour; any other stored theme leaves the
        // row background unchanged.
        switch (prefs.currentTheme().get()) {
            case "b":
                stationLayout.setBackgroundColor(getResources().getColor(R.color.sk_choose_bg_db));
                break;
            case "r":
                stationLayout.setBackgroundColor(getResources().getColor(R.color.sk_choose_bg_red));
                break;
            case "d":
                stationLayout.setBackgroundColor(getResources().getColor(R.color.sk_choose_bg));
                break;
        }

        // The index circle shows the location icon with no text while selected; setUnselect
        // restores the station icon and number.
        index.setBackgroundResource(R.mipmap.ico_line_loation);
        index.setText("");
        if (alarmStatus == 1) {
            alarm.setImageResource(R.mipmap.shangchetixing);
        } else if (alarmStatus == 2) {
            alarm.setImageResource(R.mipmap.xiachetixing);
        } else {
            alarm.setImageResource(R.mipmap.tixing);
        }
        // The lines image is shown while selected and hidden with GONE by setUnselect.
        lines.setVisibility(View.VISIBLE);
    }

    /**
     * 取消选中
     *
     * @param view
     */
    public void setUnselect(LineStationItemView view) {
        if (stationLayout == null) {
            stationLayout = (RelativeLayout) view.findViewById(R.id.stationLayout);
        }
        if (index == null) {
            index = (TextView) view.findViewById(R.id.index);
        }
        if (alarm == null) {
            alarm = (ImageView) view.findViewById(R.id.alarm);
        }

        if(lines == null){
            lines = (ImageView) view.findViewById(R.id.lines);
        }

        // Undoes setSelect: white background, plain station icon with the number from bind, alarm
        // icon chosen again from alarmStatus, lines image hidden.
        stationLayout.setBackgroundColor(Color.WHITE);
        index.setBackgroundResource(R.mipmap.ico_line_station);
        index.setText(String.valueOf(stationIndex));
        if (alarmStatus == 1) {
            alarm.setImageResource(R.mipmap.shangchetixing);
        } else if (alarmStatus == 2) {
            alarm.setImageResource(R.mipmap.xiachetixing);
        } else {
            alarm.setImageResource(R.mipmap.tixing);
        }
        lines.setVisibility(View.GONE);
    }

    /**
     * 清除车辆位置
     *
     * @param view
     */
    public void clearBusPosition(LineStationItemView view) {
        // Only the two bus icons are hidden below; the line segments keep whatever visibility they
        // already had.
        if (topLine == null) {
            topLine = view.findViewById(R.id.topLine);
        }
        if (bottomLine == null) {
            bottomLine = view.findViewById(R.id.bottomLine);
        }
        if (topBus == null) {
            topBus = (ImageView) view.findViewById(R.id.topBus);
        }
        if (bottomBus == null) {
            bottomBus = (ImageView) view.findViewById(R.id.bottomBus);
        }
        topBus.setVisibility(View.GONE);
        bottomBus.setVisibility(View.GONE);
    }

    AlarmListener listener;

    /**
     * Stores a single callback, replacing any earlier one.
     */
    public void setListener(AlarmListener alarmListener) {
        this.listener = alarmListener;
    }

    public ImageView getAlarm(LineStationItemView view) {
        // The lookup runs through this view's own children, not through the view argument, and the
        // result is kept for later calls.
        if (alarm == null) {
            alarm = (ImageView) findViewById(R.id.alarm);
        }
        return alarm;
    }
    public ImageView getLines(LineStationItemView view) {
        // Same pattern as getAlarm: searched in this view's own hierarchy on first use, then
        // returned from the field.
        if (lines == null) {
            lines = (ImageView) findViewById(R.id.lines);
        }
        return lines;
    }


    /**
     * Callback with one no-argument method, stored through setListener.
     */
    public interface AlarmListener {
        void onAlarm();
    }

}
