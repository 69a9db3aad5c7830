/*
 * Fills one row of a nearby-places list from an AMap PoiItem. bind first rescales text to the
 * saved system text size and recolors text and border views for the saved theme. It then writes
 * the name, phone, address and a straight-line distance from the user's saved location. The view
 * fields, the two view lists and prefs are filled by the AroundItemView_ subclass, so bind works
 * only after that subclass has inflated the layout.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.List;

/**
 * 周边item页面
 */
public class AroundItemView extends FrameLayout {

    TextView name;
    TextView phone;
    TextView address;
    TextView distance;
    RelativeLayout item;
    RelativeLayout layout1;
    LinearLayout layout2;

    Prefs_ prefs;
    List<TextView> textViews14;
    List<View> views;


    public AroundItemView(Context context) {
        super(context);
    }

    public AroundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AroundItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(int position, PoiItem poiItem) {


        // Each call reads the saved size setting again and scales against a base size: distance
        // from 18, name from 20, and the textViews14 group (phone and address) from 14.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), distance, 18);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), name, 20);
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews14, 14);
        // Only the theme values "d", "r" and "b" are matched; any other value leaves the colors
        // the layout set. "d" changes text colors but not the border views.
        if (prefs.currentTheme().get().equals("d")) {
            setBg(R.color.sk_def_bg, R.color.sk_def_bg, R.color.sk_font_black, R.color.sk_font_grey, R.drawable.sk_distance1);
        } else if (prefs.currentTheme().get().equals("r")) {
            setBg(R.color.sk_red_bg, R.color.sk_red_bg, R.color.sk_font_black, R.color.sk_font_grey, R.drawable.sk_distance1_red);
            setViewColor(views, R.color.sk_red_bg);
        } else if (prefs.currentTheme().get().equals("b")) {
            setBg(R.color.sk_blue_bg, R.color.sk_blue_bg, R.color.sk_font_black, R.color.sk_font_grey, R.drawable.sk_distance1_db);
            setViewColor(views, R.color.sk_blue_bg);
        }


        name.setText(poiItem.getTitle());
        if (!TextUtils.isEmpty(poiItem.getTel())) {
            // Brackets are rewritten so an area code reads as a prefix, e.g. "(0451)1234" becomes
            // "0451-1234".
            String tel = poiItem.getTel().replaceAll("\\(", "").replaceAll("\\)", "-");
            phone.setText("电话：" + tel);
        } else {
            phone.setText("电话：未知");
        }
        // The distance below uses the user's coordinates, which prefs stores as raw long bit
        // patterns; Double.longBitsToDouble turns them back into degrees before the line distance
        // in meters is computed.
        address.setText("地址：" + poiItem.getSnippet());
        //计算出的距离单位为米
        double dis_m = AMapUtils.calculateLineDistance(new LatLng(Double.longBitsToDouble(prefs.latitude().get()), Double.longBitsToDouble(prefs.lonitude().get())), new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));

        // Below 1000 m the meters are truncated, not rounded, so 999.9 gives "999m". From 1000 m
        // on, kilometers are shown with one decimal, so 1234 gives "1.2km".
        String dis = "";
        if (dis_m < 1000) {
            dis = ((int) dis_m) + "m";
        } else {
            double dis_km = dis_m / 1000;
            dis = String.format("%.1f", dis_km) + "km";
        }
        distance.setText("约" + dis);
    }

    /**
     * Applies textColor to the name and addressClor to both phone and address, resolving each
     * color resource through getResources().
     */
    public void setBg(int itemBg, int layoutBg1, int textColor, int addressClor, int bg1) {
        name.setTextColor(getResources().getColor(textColor));
        phone.setTextColor(getResources().getColor(addressClor));
        address.setTextColor(getResources().getColor(addressClor));
    }

    /**
     * Sets the same background resource on each view in the list; in bind this is the four border
     * views, and an empty list changes nothing.
     */
    public void setViewColor(List<View> views, int bg) {
        for (View v : views) {
            v.setBackgroundResource(bg);
        }
    }

}
