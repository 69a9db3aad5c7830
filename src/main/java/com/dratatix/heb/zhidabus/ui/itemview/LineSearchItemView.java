/*
 * A list row that shows one line's name from a stored record, scaled by the user's saved text-size
 * preference; prefs and lineName are filled by the subclass, so this class is used through it.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.db.DBUuidModel;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class LineSearchItemView extends FrameLayout {
    TextView lineName;
    Prefs_ prefs;

    public LineSearchItemView(Context context) {
        super(context);
    }

    public LineSearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineSearchItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Works only after the layout is inflated, because lineName stays null until then; 20 is the
     * base size handed to the scaling helper before the name is written.
     */
    public void bind(DBUuidModel model) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),lineName,20);
        lineName.setText(model.getLineName());
    }
}
