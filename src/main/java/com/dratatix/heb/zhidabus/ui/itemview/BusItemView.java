/*
 * One row of a bus list: bind copies the start, arrival, date and price values of a
 * BusModel.ListBean into four text views. BusItemView_ inflates the layout and assigns those
 * views, so bind works only after that has run.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.BusModel;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class BusItemView extends FrameLayout {

    TextView newsTitle;
    TextView bottom;
    TextView start;
    TextView end;
    TextView busTime;
    TextView price;
    ImageView flag;
    View line;
    Prefs_ prefs;

    public BusItemView(Context context) {
        super(context);
    }

    public BusItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BusItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void bind(BusModel.ListBean bus, int position) {
        // Values are shown exactly as the bean returns them, with no formatting.
        start.setText(bus.getStart());
        end.setText(bus.getArrive());
        busTime.setText(bus.getDate());
        price.setText(bus.getPrice());

    }

}
