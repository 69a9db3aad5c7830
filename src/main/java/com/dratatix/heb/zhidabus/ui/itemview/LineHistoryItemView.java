/*
 * Displays a line-history keyword in one TextView at the stored text size, using fields that
 * LineHistoryItemView_ assigns after inflating its layout.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.db.DBLineHistoryModel;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class LineHistoryItemView extends FrameLayout {
    public LineHistoryItemView(Context context) {
        super(context);
    }

    public LineHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    TextView history;
    Prefs_ prefs;

    /**
     * Sets the size from the stored setting with a base of 14 first, then the keyword, so a
     * recycled row follows the current setting.
     */
    public void bind(DBLineHistoryModel item) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),history, 14);
        history.setText(item.getKeyword());
    }
}
