/*
 * Shows one booked trip as a row of labelled text fields, filled from a DBTripModel by bind.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.db.DBTripModel;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class TripItemView extends FrameLayout {
    Prefs_ prefs;
    /**
     * These TextViews are assigned only by TripItemView_ after its layout is inflated; until then
     * they are null.
     */
    TextView planNoTv;
    TextView tripNumTv;
    TextView startStationTv;
    TextView endStationTv;
    TextView tripPriceTv;
    TextView sendTimeTv;

    public TripItemView(Context context) {
        super(context);
    }

    public TripItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TripItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each value is concatenated into a fixed label; for example, a bookNum of 3 gives "预定：3人".
     * Any null value shows as the text null because of Java string concatenation.
     */
    public void bind(DBTripModel trip) {
        planNoTv.setText("编号：" + trip.planNo);
        tripNumTv.setText("预定：" + trip.bookNum + "人");
        startStationTv.setText(trip.startStation);
        endStationTv.setText(trip.endStation);
        tripPriceTv.setText("¥" + trip.tripPrice);
        sendTimeTv.setText("发车时间:" + trip.sendTime);
    }
}
