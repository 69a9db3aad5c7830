package com.xw.vehicle.mgr.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * Shows the parts joined together, or "" as soon as one part is null or empty, so a label like
     * "途经: " never shows without its value.
     */
    public static void setTextOrEmpty(TextView textView, CharSequence... parts) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (CharSequence part : parts) {
            if (TextUtils.isEmpty(part)) {
                textView.setText("");
                return;
            }
            sb.append(part);
        }
        textView.setText(sb);
    }

    /**
     * Shows text, or defaultText when text is null or empty.
     */
    public static void setTextOrDefault(TextView textView, CharSequence text, String defaultText) {
        textView.setText(TextUtils.isEmpty(text) ? defaultText : text);
    }

    /**
     * text drawn in the given color (a color value, not a resource id).
     */
    public static CharSequence getColorCharSequence(String text, int color) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * text with the character at iconIndex drawn as the drawable iconResId, size x size pixels,
     * e.g. ("*输入站点名称", 0, icon, 42) puts a 42px icon in place of the "*".
     */
    public static CharSequence getIconText(Context context, String text, int iconIndex, int iconResId, int size) {
        SpannableString ss = new SpannableString(text);
        if (iconIndex < 0 || iconIndex >= text.length()) return ss;
        Drawable drawable = context.getResources().getDrawable(iconResId);
        drawable.setBounds(0, 0, size, size);
        ss.setSpan(new ImageSpan(drawable), iconIndex, iconIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
