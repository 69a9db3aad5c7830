package com.dratatix.heb.zhidabus.util;

import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

/**
 * Applies the system text-size setting (prefs.sysTxtSize: "m" small, "l" medium, "xl" large) to
 * views. Each call names the view's base size in sp, which is what "m" shows; "l" adds 2sp and
 * "xl" adds 4sp. An unknown code keeps the base size.
 */
public class ChangeTxtSizeUtil {

    private static float sizeFor(String sizeKey, float baseSp) {
        if ("l".equals(sizeKey)) {
            return baseSp + 2;
        }
        if ("xl".equals(sizeKey)) {
            return baseSp + 4;
        }
        return baseSp;
    }

    public static void textviewChange(String sizeKey, TextView textView, float baseSp) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeFor(sizeKey, baseSp));
        }
    }

    public static void textViewsChange(String sizeKey, List<TextView> textViews, float baseSp) {
        if (textViews != null) {
            for (TextView tv : textViews) {
                textviewChange(sizeKey, tv, baseSp);
            }
        }
    }

    public static void editTextsChange(String sizeKey, List<EditText> editTexts, float baseSp) {
        if (editTexts != null) {
            for (EditText et : editTexts) {
                textviewChange(sizeKey, et, baseSp);
            }
        }
    }

    /** A search bar's button and its input field at one size; either may be null. */
    public static void simpleChange(String sizeKey, TextView button, TextView editText, float baseSp) {
        textviewChange(sizeKey, button, baseSp);
        textviewChange(sizeKey, editText, baseSp);
    }
}
