/*
 * Shows one station-history entry. bind scales the history text from the saved text-size setting
 * around a base size of 14, then shows the station name. The history and prefs fields are left
 * null here and are assigned by StationHistoryItemView_, so bind needs an instance built through
 * that class.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.db.DBStationHistoryModel;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class StationHistoryItemView extends FrameLayout {

    TextView history;
    Prefs_ prefs;

    public StationHistoryItemView(Context context) {
        super(context);
    }

    public StationHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(DBStationHistoryModel dbStationHistoryModel) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), history, 14.0F);
        history.setText(dbStationHistoryModel.getStationName());
    }
}
