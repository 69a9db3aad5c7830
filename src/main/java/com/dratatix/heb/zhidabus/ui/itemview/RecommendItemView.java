/*
 * Holds the six text views and the preferences for one recommended-route row, all of which a
 * subclass assigns after inflation. bind takes the row's CustomBusLineModel.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.db.CustomBusLineModel;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class RecommendItemView extends FrameLayout {

    /**
     * Each view field stays null until the subclass's onViewChanged has run.
     */
    TextView tripDateTv;
    TextView tripNumTv;
    TextView startStationTv;
    TextView endStationTv;
    TextView tripPriceTv;
    TextView bookTimeTv;
    Prefs_   prefs;

    public RecommendItemView(Context context) {
        super(context);
    }

    public RecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(CustomBusLineModel data) {
    }

}
