package com.xw.vehicle.mgr.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small app-wide helpers: toasts, dp conversion, version name and MD5 hashing.
 */
public class AppUtil {

    /**
     * Short toast. A null context or an empty text shows nothing.
     */
    public static void showToast(Context context, String text) {
        if (context == null || text == null || text.length() == 0) return;
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * versionName from the package info, or "" when the package is not found.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * MD5 of the UTF-8 bytes of text as 32 hex digits, upper case when upperCase is true.
     */
    public static String md5(boolean upperCase, String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
