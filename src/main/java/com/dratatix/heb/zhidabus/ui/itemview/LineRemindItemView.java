/*
 * A row view that shows a LineRemindModel's name field in a single TextView, which
 * LineRemindItemView_ assigns after inflating the row; unlike the other rows, it applies no text
 * size setting.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.db.LineRemindModel;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class LineRemindItemView extends FrameLayout {
    public LineRemindItemView(Context context) {
        super(context);
    }

    public LineRemindItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineRemindItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    TextView lineName;

    Prefs_ prefs;

    public void bind(LineRemindModel item) {
        lineName.setText(item.name);
    }
}
