/*
 * A route row view that shows a FindRouteData's name, its start and end stations, the nearest
 * station with its distance, and a stop count. It also starts the signal icon's frame animation
 * and picks the line and guide images by the stored theme value. Its view fields, the views border
 * list and prefs are filled by LineItemView_, so either bind overload needs a row already built
 * and inflated by that subclass. The two overloads differ in the base text sizes they pass to
 * ChangeTxtSizeUtil, and only the four-argument form also scales nearStation.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.model.json.FindRouteData;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.StringUtil;

import java.util.List;

public class LineItemView extends FrameLayout {
    public LineItemView(Context context) {
        super(context);
    }

    public LineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    TextView lineName,lineDetail, nearStation,jizhana;
    RelativeLayout item, layout1,layout2;
    ImageView linePic, guide, xinhao;

    List<View> views;

    Prefs_ prefs;

    /**
     * Scales lineName from a base of 20 and lineDetail from a base of 16; nearStation keeps its
     * layout size in this overload.
     */
    public void bind(final int position, int flag, final FindRouteData item) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),lineName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),lineDetail, 16);
        lineName.setText(item.getName());
        lineDetail.setText(item.getStartStationName() + " - " + item.getEndStationName());
        nearStation.setText("附近站点："+ item.getNearestStationName() + " 约" + StringUtil.convertRice(item.getDistance()));

        // A previousBus of -1 shows "-". Otherwise the count is nearestStationNo minus
        // previousBus: with nearest station 12 and previous bus 9, the row shows 3.
        if (item.getPreviousBus() == -1) {
            jizhana.setText("-");
        } else {
            jizhana.setText(String.valueOf(item.getNearestStationNo() - item.getPreviousBus()));
        }
        // The cast requires xinhao's background to be an AnimationDrawable; start is called again
        // on each bind.
        AnimationDrawable animationDrawable = (AnimationDrawable) xinhao.getBackground();
        animationDrawable.start();
            // If the stored theme matches none of the three codes, no images are set here and the
            // row keeps whatever backgrounds it already had.
            if (prefs.currentTheme().get().equals("b")){
                setBg(R.color.sk_blue_bg,R.color.sk_blue_bg, R.color.sk_font_black,
                        R.color.sk_font_grey, R.mipmap.db_sub1);
                linePic.setBackgroundResource(R.mipmap.db_bus1);
                guide.setBackgroundResource(R.mipmap.db_guide1);
            }else if (prefs.currentTheme().get().equals("r")){
                setBg(R.color.sk_red_bg, R.color.sk_red_bg, R.color.sk_font_black,
                        R.color.sk_font_grey, R.mipmap.red_sub1);
                linePic.setBackgroundResource(R.mipmap.red_bus1);
                guide.setBackgroundResource(R.mipmap.red_guide1);
            }else if (prefs.currentTheme().get().equals("d")){
                setBg(R.color.sk_def_bg, R.color.sk_def_bg,R.color.sk_font_black,
                        R.color.sk_font_grey, R.mipmap.sub1);
                linePic.setBackgroundResource(R.mipmap.db_bus1);
                guide.setBackgroundResource(R.mipmap.db_guide1);
            }

    }

    /**
     * Uses a base size of 14 for lineName, lineDetail and nearStation alike; the rest follows the
     * three-argument bind.
     */
    public void bind(final int position, int flag, final FindRouteData item,String theme) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),lineName, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),lineDetail, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),nearStation, 14);
        lineName.setText(item.getName());
        lineDetail.setText(item.getStartStationName() + " - " + item.getEndStationName());
        nearStation.setText("附近站点："+ item.getNearestStationName() + " 约" + StringUtil.convertRice(item.getDistance()));

        if (item.getPreviousBus() == -1) {
            jizhana.setText("-");
        } else {
            jizhana.setText(String.valueOf(item.getNearestStationNo() - item.getPreviousBus()));
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) xinhao.getBackground();
        animationDrawable.start();

            if (prefs.currentTheme().get().equals("b")){
                setBg(R.color.sk_blue_bg,R.color.sk_blue_bg, R.color.sk_font_black,
                        R.color.sk_font_grey, R.mipmap.db_sub1);
                linePic.setBackgroundResource(R.mipmap.db_bus1);
                guide.setBackgroundResource(R.mipmap.db_guide1);
            }else if (prefs.currentTheme().get().equals("r")){
                setBg(R.color.sk_red_bg, R.color.sk_red_bg, R.color.sk_font_black,
                        R.color.sk_font_grey, R.mipmap.red_sub1);
                linePic.setBackgroundResource(R.mipmap.red_bus1);
                guide.setBackgroundResource(R.mipmap.red_guide1);
            }else if (prefs.currentTheme().get().equals("d")){
                setBg(R.color.sk_def_bg, R.color.sk_def_bg,R.color.sk_font_black,
                        R.color.sk_font_grey, R.mipmap.sub1);
                linePic.setBackgroundResource(R.mipmap.db_bus1);
                guide.setBackgroundResource(R.mipmap.db_guide1);
            }

    }


    /**
     * Each view gets the value as a background resource id, so color must be a resource id rather
     * than a color value; an empty list changes nothing.
     */
    public void setViewColor(List<View> views,int color){
        for (View view : views){
            view.setBackgroundResource(color);
        }

    }


    public void setBg(int bg,int title,int lineNameColor,int lineDetail,int subPic){
    }
}
