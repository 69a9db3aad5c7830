/*
 * Shows one DemandModel: trip time range, start and end points, creation date and a status label.
 * bind replaces null strings with empty text and formats the creation time through formatDate with
 * a shared yyyy-MM-dd formatter.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.DemandModel;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 需求item
 */
public class DemandItemView extends FrameLayout {

    private static final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

    TextView tripTimeTv;
    TextView statusTv;
    TextView startPointTv;
    TextView endPointTv;
    TextView createTimeTv;

    Prefs_ prefs;

    public DemandItemView(Context context) {
        super(context);
    }

    public DemandItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DemandItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(DemandModel tempModel) {
        String startTimeStr = tempModel.getStartTime() != null ? tempModel.getStartTime() : "";
        // The end time is appended after " ->  " only when non-null: start "08:00" and end "09:30"
        // give "08:00 ->  09:30", while a null start with that end gives " ->  09:30".
        startTimeStr = tempModel.getEndTime() != null ? startTimeStr + " ->  " + tempModel.getEndTime() : startTimeStr;
        tripTimeTv.setText(startTimeStr);
        // A null point shows an empty string.
        startPointTv.setText(tempModel.getStartPoint() != null ? tempModel.getStartPoint() : "");
        endPointTv.setText(tempModel.getEndPoint() != null ? tempModel.getEndPoint() : "");
        createTimeTv.setText(formatDate(tempModel.getCreateTime()));
        // Status 0 and 1 each have a label; any other value shows an empty string.
        String statusStr = tempModel.getStatus() == 0 ? "受理中" : "";
        statusStr = tempModel.getStatus() == 1 ? "已受理" : statusStr;
        statusTv.setText(statusStr);
    }

    /**
     * time is read as milliseconds since the epoch and formatted in the default time zone; any
     * exception is printed and yields "".
     */
    public String formatDate(long time) {
        try {
            Date currentTime = new Date(time);
            String dateString = sf.format(currentTime);
            return dateString;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
