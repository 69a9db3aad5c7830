/*
 * Binds one saved favourite into a row that shows either a single name (collect types 22 and 33)
 * or a route with name, city and title (type 11). bind first sizes five text views from the saved
 * text-size setting, then sets visibility, text, label colour and left icon by collect type, route
 * type and the theme key "d", "r" or "b". The view fields and prefs are filled only by the
 * CollectItemView_ subclass, so bind needs an instance built through it and already inflated.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.model.db.DBCollectModel;
import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.StringUtil;

/**
 * 我的收藏item
 */
public class CollectItemView extends FrameLayout {

    TextView name;

    TextView line;

    TextView city;

    TextView imageText;

    TextView lineName;

    ImageView leftImg;

    /**
     * Read on every bind for text size, button-text mode and theme; assigned only in
     * CollectItemView_.init_, so it is null on a plain CollectItemView.
     */
    Prefs_ prefs;


    public CollectItemView(Context context) {
        super(context);
    }

    public CollectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A collect type other than 22, 11 or 33 changes nothing past the sizing and button-text
     * steps, and a theme key other than "d", "r" or "b" leaves colour and icon as an earlier bind
     * set them.
     */
    public void bind(DBCollectModel collectModel) {
        // Each call passes the stored size setting with a base size: 18 for the two title views,
        // 14 for the other three.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get()
                , name, 18F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get()
                , lineName, 18F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get()
                , city, 14F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get()
                , line, 14F);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get()
                , imageText, 14F);
        // Applies the button-text setting to imageText alone; the other view argument is null.
        AndroidUtil.changeBtnTxt(prefs.isOpenBtnTxt().get(), null, imageText);
        // Type 22 hides the three route fields and shows only lineName, filled with the line name
        // from getLineDatas().
        if (collectModel.getCollectType() == 22) {
            //线路
            name.setVisibility(View.GONE);
            city.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            lineName.setVisibility(View.VISIBLE);
            lineName.setText(collectModel.getLineDatas().lineName);
            imageText.setText(R.string.line);
            // Each theme key picks its own colour and icon variant; the theme string is read again
            // for every comparison.
            if (prefs.currentTheme().get().equals("d"))
            {
                imageText.setTextColor(getResources().getColor(R.color.sk_collect_line_tc));
                leftImg.setImageResource(R.mipmap.sk_collect_line);
            }
            else if (prefs.currentTheme().get().equals("r"))
            {
                imageText.setTextColor(getResources().getColor(R.color.sk_collect_line_tc_red));
                leftImg.setImageResource(R.mipmap.sk_collect_line_red);
            }
            else if (prefs.currentTheme().get().equals("b"))
            {
                imageText.setTextColor(getResources().getColor(R.color.sk_collect_line_tc_db));
                leftImg.setImageResource(R.mipmap.sk_collect_line_db);
            }

        } else if (collectModel.getCollectType() == 11) {
            //规划路线
            name.setVisibility(View.VISIBLE);
            // Route favourites show name, city and line and hide lineName, the reverse of types 22
            // and 33.
            city.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            lineName.setVisibility(View.GONE);
            // Start and end each pass through StringUtil.handleNameStr and are joined by the
            // separator character that the transit branch below replaces in the title.
            name.setText(StringUtil.handleNameStr(collectModel.getData().start) +
                    "\u2192" + StringUtil.handleNameStr(collectModel.getData().end));
            city.setText(collectModel.getData().city);
            // Comparing the literal against type lets a null type fall through every branch
            // without throwing; an unknown type keeps the earlier label, colour and icon.
            String type = collectModel.getData().type;
            if ("transit".equals(type)) {
                imageText.setText(R.string.bus);
                if (prefs.currentTheme().get().equals("d"))
                {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_bus_tc));
                    leftImg.setImageResource(R.mipmap.sk_collect_bus);
                }
                else if (prefs.currentTheme().get().equals("r"))
                {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_bus_tc_red));
                    leftImg.setImageResource(R.mipmap.sk_collect_bus_red);
                }
                else if (prefs.currentTheme().get().equals("b"))
                {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_bus_tc_db));
                    leftImg.setImageResource(R.mipmap.sk_collect_bus_db);
                }
                // Only the transit branch sets the line view: each separator character in the
                // title becomes " - ", so a title made of A, separator, B shows as "A - B".
                String titlerStr = collectModel.getData().title;
                String line = titlerStr.replaceAll("\u2192", " - ");
                // The local String line shadows the TextView field of the same name, hence
                // this.line.
                this.line.setText(line);
            } else if ("drive".equals(type)) {
                imageText.setText(R.string.drive);
                if (prefs.currentTheme().get().equals("d"))
                {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_drive_tc));
                    leftImg.setImageResource(R.mipmap.sk_collect_drive);
                }
                else if (prefs.currentTheme().get().equals("r"))
                {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_drive_tc_red));
                    leftImg.setImageResource(R.mipmap.sk_collect_drive_red);
                }
                else if (prefs.currentTheme().get().equals("b"))
                {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_drive_tc_db));
                    leftImg.setImageResource(R.mipmap.sk_collect_drive_db);
                }
            } else if ("walk".equals(type)) {
                imageText.setText(R.string.walk);
                if (prefs.currentTheme().get().equals("d"))
                {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_walk_tc));
                    leftImg.setImageResource(R.mipmap.sk_collect_foot);
                }
                else if (prefs.currentTheme().get().equals("r"))
                {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_walk_tc_red));
                    leftImg.setImageResource(R.mipmap.sk_collect_foot_red);
                }
                else if (prefs.currentTheme().get().equals("b"))
                {
                    imageText.setTextColor(getResources().getColor(R.color.sk_collect_walk_tc_db));
                    leftImg.setImageResource(R.mipmap.sk_collect_foot_db);
                }

            }
        } else if (collectModel.getCollectType() == 33) {
            //站点
            name.setVisibility(View.GONE);
            city.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            // Type 33 reuses the type 22 layout but fills lineName with the station name from
            // getLineDatas().
            lineName.setVisibility(View.VISIBLE);
            lineName.setText(collectModel.getLineDatas().stationName);
            imageText.setText("\u7ad9\u70b9");
            // All three theme keys set the same station icon here; only the text colour varies.
            if (prefs.currentTheme().get().equals("d"))
            {
                imageText.setTextColor(getResources().getColor(R.color.sk_collect_line_tc));
                leftImg.setImageResource(R.mipmap.sk_collect_station_db);
            }
            else if (prefs.currentTheme().get().equals("r"))
            {
                imageText.setTextColor(getResources().getColor(R.color.sk_collect_line_tc_red));
                leftImg.setImageResource(R.mipmap.sk_collect_station_db);
            }
            else if (prefs.currentTheme().get().equals("b"))
            {
                imageText.setTextColor(getResources().getColor(R.color.sk_collect_station_tc_db));
                leftImg.setImageResource(R.mipmap.sk_collect_station_db);
            }
        }

    }

}
