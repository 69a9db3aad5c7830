/*
 * Shows an icon beside a label whose text size follows a stored preference; its end view only
 * reveals the small icon.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class IconTextView extends FrameLayout {

    Prefs_ prefs;
    ImageView icon;
    ImageView iconSmall;
    TextView text;

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IconTextView bind(int iconImage, String label) {
        // Reads the text-size preference before setting the icon and label. IconTextView_ assigns
        // prefs and the child views, so this needs an instance of it that has been inflated.
        ChangeTxtSizeUtil.textviewChange(this.prefs.sysTxtSize().get(), this.text, 18.0F);
        this.icon.setImageResource(iconImage);
        this.text.setText(label);
        return this;
    }

    /**
     * Shows iconSmall without touching the label background; returns this for chaining.
     */
    public IconTextView setEndView() {
        this.iconSmall.setVisibility(VISIBLE);
        return this;
    }

}
