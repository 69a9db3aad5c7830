package com.dratatix.heb.zhidabus.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device facts sent with feedback and the push/statistics registration.
 */
public class PhoneInfoUtils {

    private final Context context;

    public PhoneInfoUtils(Context context) {
        this.context = context;
    }

    /**
     * The SIM's own number as the network reports it (often "+86..." or empty). Callers read it
     * only after READ_PHONE_STATE was granted; without it, or without telephony, this is "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getNativePhoneNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * A stable id for this device and app signing key (Settings.Secure.ANDROID_ID). Where the
     * system has none, a random id is made once and kept in the app's preferences.
     */
    @SuppressLint("HardwareIds")
    public static String getOnlyId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            SharedPreferences sp = context.getSharedPreferences("phone_info", Context.MODE_PRIVATE);
            id = sp.getString("only_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("only_id", id).apply();
            }
        }
        return id;
    }
}
