/*
 * Shows an icon beside a label whose text size follows a stored preference, with an optional small
 * end icon.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class IconTextLineView extends FrameLayout {

    Prefs_ prefs;
    ImageView icon;
    ImageView iconSmall;
    TextView text;

    public IconTextLineView(Context context) {
        super(context);
    }

    public IconTextLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTextLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IconTextLineView bind(int iconImage, String label) {
        // Text size is set first, from prefs.sysTxtSize() with 18 as the base size passed to
        // ChangeTxtSizeUtil. Because IconTextLineView_ sets prefs and the child views, call this
        // only after that inflation.
        ChangeTxtSizeUtil.textviewChange(this.prefs.sysTxtSize().get(), this.text, 18.0F);
        this.icon.setImageResource(iconImage);
        this.text.setText(label);
        return this;
    }

    /**
     * Makes iconSmall visible and gives the label an opaque white background (ARGB 0xffffffff),
     * which IconTextView.setEndView does not do. Returns this for chaining.
     */
    public IconTextLineView setEndView() {
        this.iconSmall.setVisibility(VISIBLE);
        this.text.setBackgroundColor(0xffffffff);
        return this;
    }

}
