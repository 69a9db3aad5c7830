package com.dratatix.heb.zhidabus.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Small device helpers shared by the screens: network state, units, soft keyboard, version name.
 */
public class AndroidUtil {

    /** Mainland mobile numbers: 11 digits starting with 13x-19x. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Longest side a picked photo is decoded to, so large camera files do not exhaust memory. */
    private static final int MAX_SIDE = 1280;

    /**
     * True when the active network is connected. A missing ConnectivityManager counts as offline.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The "button text" setting: when open, the given labels show; when closed, they are hidden.
     * Either argument may be null.
     */
    public static void changeBtnTxt(Boolean isOpen, List<TextView> textViews, TextView textView) {
        int visibility = (isOpen == null || isOpen) ? View.VISIBLE : View.GONE;
        if (textViews != null) {
            for (TextView tv : textViews) {
                if (tv != null) {
                    tv.setVisibility(visibility);
                }
            }
        }
        if (textView != null) {
            textView.setVisibility(visibility);
        }
    }

    /**
     * Decodes an image file, scaled down by powers of two until its longest side is at most
     * MAX_SIDE. Returns null for a missing or undecodable file.
     */
    public static Bitmap getBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        int sample = 1;
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isMobileNum(String num) {
        return num != null && MOBILE.matcher(num.trim()).matches();
    }

    public static void softInputShowForced(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Hides the soft keyboard of the activity's focused view and keeps it hidden when the window
     * gets focus again.
     */
    public static void softInputStateHidden(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
