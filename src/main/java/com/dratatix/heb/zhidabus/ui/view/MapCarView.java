/*
 * Map marker view for a vehicle, whose icon background is set through bind.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratatix.heb.zhidabus.R;

public class MapCarView extends FrameLayout {

    ImageView icon;

    public MapCarView(Context context) {
        super(context);
    }

    public MapCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the icon itself instead of relying on the subclass's field, and does nothing if the
     * layout has no R.id.icon. Returns this for chaining.
     */
    public MapCarView bind(int backgroundRes) {
        icon = findViewById(R.id.icon);

        if (icon != null) {
            icon.setBackgroundResource(backgroundRes);
        }
        return this;
    }

}
