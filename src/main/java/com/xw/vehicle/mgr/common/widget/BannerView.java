package com.xw.vehicle.mgr.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The title bar of the commuter screens: a back button on the left, the title in the middle and
 * an optional right button (text or icon). The layout's android:text is the first title. Until
 * a listener is set, the back button acts as the system back key of the hosting activity.
 */
public class BannerView extends FrameLayout {

    private static final String ARROW = "\u2039";
    private static final int TEXT_COLOR = 0xFF333333;

    private final TextView tvBack;
    private final TextView tvTitle;
    private final TextView tvRight;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(dp(48));
        tvBack = addText(Gravity.START | Gravity.CENTER_VERTICAL, 16);
        tvTitle = addText(Gravity.CENTER, 18);
        tvRight = addText(Gravity.END | Gravity.CENTER_VERTICAL, 15);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 5);
        tvRight.setVisibility(GONE);
        setBackText("", true);
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) activity.onBackPressed();
            }
        });
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();
        tvTitle.setText(title);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Shows text on the back button, after the back arrow when showArrow is true.
     */
    public void setBackText(String text, boolean showArrow) {
        String label = text == null ? "" : text;
        tvBack.setText(showArrow ? (label.isEmpty() ? ARROW : ARROW + " " + label) : label);
    }

    public void setBackBtnOnClickListener(OnClickListener listener) {
        tvBack.setOnClickListener(listener);
    }

    /**
     * Shows the right button as text; a null listener leaves it shown but inert.
     */
    public void setRightBtn(String text, OnClickListener listener) {
        tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvRight.setText(text);
        showRight(listener);
    }

    /**
     * Text color of the right button (a color value, not a resource id).
     */
    public void setRightBtnColor(int color) {
        tvRight.setTextColor(color);
    }

    /**
     * Shows the right button as an icon in place of any text.
     */
    public void setRightIcon(Drawable icon, OnClickListener listener) {
        tvRight.setText(null);
        tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        showRight(listener);
    }

    private void showRight(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
        tvRight.setVisibility(VISIBLE);
    }

    private TextView addText(int gravity, int sp) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(TEXT_COLOR);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), 0, dp(16), 0);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return tv;
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
