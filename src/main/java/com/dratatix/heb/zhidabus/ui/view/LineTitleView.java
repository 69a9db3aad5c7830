/*
 * Header for a bus line that shows its start and end stations and its first and last bus times,
 * with an arrow button whose image shows the direction. A click on the arrow is passed to a
 * ClickListener supplied through setListener. setStationBtn only changes the arrow image and does
 * not notify the listener.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.model.db.DBLineModel;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.layout_line_title)
public class LineTitleView extends RelativeLayout {

    @ViewById
    TextView startStation;
    @ViewById
    TextView endStation;
    @ViewById
    TextView firstBus;
    @ViewById
    TextView lastBus;
    @ViewById
    ImageView stationBtn;

    ClickListener listener;

    public LineTitleView(Context context) {
        super(context);
    }

    public LineTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copies the four text fields of the line model directly into the labels.
     */
    public void bind(DBLineModel line) {
        startStation.setText(line.start);
        endStation.setText(line.end);
        firstBus.setText(line.firstBus);
        lastBus.setText(line.lastBus);
    }

    /**
     * true shows the up arrow and false shows the down arrow.
     */
    public void setStationBtn(boolean up) {
        if (up) {
            stationBtn.setImageResource(R.mipmap.ico_arrow_up);
        } else {
            stationBtn.setImageResource(R.mipmap.ico_arrow_down);
        }
    }

    @Click
    void stationBtn() {
        // Forwards the arrow click to whatever listener setListener last stored.
        listener.onClick();
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onClick();
    }

}
