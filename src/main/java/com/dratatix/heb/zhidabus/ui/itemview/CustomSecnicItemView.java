/*
 * Shows one JsonTourBusData scenic entry: image, name, approximate distance, opening hours and
 * ticket price, plus an optional checkbox whose state is kept per position in a caller-owned map.
 * Because the map outlives recycled rows, the checked state follows the position rather than the
 * view object. Fields are assigned by CustomSecnicItemView_ after inflation.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.json.JsonTourBusData;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.dratatix.heb.zhidabus.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.Map;

/**
 * 旅游景点
 */
public class CustomSecnicItemView extends FrameLayout {


    TextView newsTitle;

    TextView bottom;
    TextView secnicName;
    TextView secnicDistance;
    TextView secnicTime;
    TextView secnicPrice;

    CheckBox checkbox;

    ImageView secnicImage;

    ImageView flag;

    Prefs_ prefs;

    View line;



    /**
     * The constructor's context, kept for Picasso's loader in bind.
     */
    Context mContext;
    public CustomSecnicItemView(Context context) {
        super(context);
        mContext = context;
    }

    public CustomSecnicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomSecnicItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void bind(JsonTourBusData tempJson, final int pos,
                     boolean showChed, final Map<Integer, Boolean> checkedMap) {
        // The entry's image path is passed through StringUtil.filterImgUrl and appended to a fixed
        // host prefix; Picasso loads it asynchronously into secnicImage.
        Picasso.with(mContext).load("http://app.citybus.example" + StringUtil.filterImgUrl(tempJson.getTitleImgUrl())).into(secnicImage);
        String secnicName = tempJson.getName();

        this.secnicName.setText(secnicName);
        int secnicDis = tempJson.getDistance();
        secnicDistance.setText("\u7ea6" + StringUtil.convertRice(secnicDis));
        secnicTime.setText("\u5f00\u653e\u65f6\u95f4\uff1a" + tempJson.getOpen());
        secnicPrice.setText("\u95e8\u7968\uff1a" + tempJson.getTicket());
        // Even when showChed is false, the checked state is restored and the listener attached
        // below, so the state is correct once the checkbox is shown again.
        if (showChed) {
            checkbox.setVisibility(VISIBLE);
        } else {
            checkbox.setVisibility(GONE);
        }

        // The listener is replaced on every bind, so a recycled row writes only under its current
        // pos. bind restores the checked state from checkedMap before attaching the listener.
        checkbox.setOnCheckedChangeListener(null);
        // A position absent from checkedMap, or mapped to null, reads as unchecked; with the old
        // listener cleared, this setChecked writes nothing into the map.
        checkbox.setChecked(Boolean.TRUE.equals(checkedMap.get(pos)));
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedMap.put(pos, isChecked);
            }
        });

    }



}
