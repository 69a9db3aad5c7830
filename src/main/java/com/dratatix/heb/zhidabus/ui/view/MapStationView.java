/*
 * Map marker view for a station, showing either its position number or a location image.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;

public class MapStationView extends FrameLayout {
    TextView index;

    public MapStationView(Context context) {
        super(context);
    }

    public MapStationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapStationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * For the current station the label gets the location background and its text is left as it
     * was. Otherwise the label shows currentPos, so 3 shows "3". A missing label is skipped in
     * both cases.
     */
    public MapStationView bind(int currentPos, boolean isCurrent) {
        index = findViewById(R.id.index);

        if (isCurrent) {
            if (index != null) {
                index.setBackgroundResource(R.mipmap.ico_line_loation);
            }

        } else {
            if (index != null) {
                index.setText(String.valueOf(currentPos));
            }
        }
        return this;
    }
}
