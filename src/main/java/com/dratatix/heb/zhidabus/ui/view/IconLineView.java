/*
 * Holds one line view, leftLine, whose background bind removes.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class IconLineView extends FrameLayout {

    View leftLine;

    public IconLineView(Context context) {
        super(context);
    }

    public IconLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * setBackgroundResource(0) clears the background. leftLine is assigned only after
     * IconLineView_ inflates its layout, so an earlier call throws. Returns this for chaining.
     */
    public IconLineView bind() {
        this.leftLine.setBackgroundResource(0);
        return this;
    }
}
