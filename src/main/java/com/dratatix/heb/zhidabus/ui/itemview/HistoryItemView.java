/*
 * A row view that shows a history keyword at the stored text size, using the history and prefs
 * fields that HistoryItemView_ sets up.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.db.DBHistoryModel;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class HistoryItemView extends FrameLayout {
    public HistoryItemView(Context context) {
        super(context);
    }

    public HistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    TextView history;
    Prefs_ prefs;

    /**
     * Passes the stored size setting with a base of 14 on every bind, so recycled rows follow the
     * current preference.
     */
    public void bind(DBHistoryModel item) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),history, 14);
        history.setText(item.getKeyword());
    }
}
