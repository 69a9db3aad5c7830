/*
 * Shows one CustomBusLineModel as six text fields: plan number, people still needed, start and end
 * stations, price and departure time. The text views are assigned by the CustomBusLineItemView_
 * subclass after inflation, so bind needs an inflated instance built through it.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.db.CustomBusLineModel;

/**
 * 包车item
 */
public class CustomBusLineItemView extends FrameLayout {
    TextView planNoTv;
    TextView tripNumTv;
    TextView startStationTv;
    TextView endStationTv;
    TextView tripPriceTv;
    TextView sendTimeTv;

    public CustomBusLineItemView(Context context) {
        super(context);
    }

    public CustomBusLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBusLineItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void bind(CustomBusLineModel tempModel) {
        planNoTv.setText("编号：" + tempModel.planNo);
        // People still needed is maxNum minus bookNum: 40 and 33 show 7, and a bookNum above
        // maxNum shows a negative count.
        int tempTripNum = tempModel.maxNum - tempModel.bookNum;
        tripNumTv.setText("还差" + tempTripNum + "人");
        startStationTv.setText(tempModel.startStation);
        endStationTv.setText(tempModel.endStation);
        tripPriceTv.setText("\u00a5" + tempModel.busPrice);
        sendTimeTv.setText("发车时间:" + tempModel.sendTime);
    }
}
