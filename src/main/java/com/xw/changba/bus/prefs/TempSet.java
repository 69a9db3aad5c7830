/*
 * Lazily created singleton over a private SharedPreferences file that holds one boolean flag for
 * the order tip. Only the Context passed on the first getInstance call opens the file, and later
 * Contexts are ignored.
 */
package com.xw.changba.bus.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 临时设置
 */
public class TempSet {

    private static final String KEY_ORDER_TIP = "order_tip";

    private static TempSet instance;
    private SharedPreferences prefs;
    private final String NAME = "temp_set";

    private TempSet(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }


    public static synchronized TempSet getInstance(Context context) {
        if (instance == null) {
            instance = new TempSet(context);
        }
        return instance;
    }


    public boolean isOrderTipClosed() {
        // An unset key reads as false, so the tip counts as not closed until it is set.
        return prefs.getBoolean(KEY_ORDER_TIP, false);
    }

    public void setOrderTipClose(boolean b) {
        prefs.edit().putBoolean(KEY_ORDER_TIP, b).apply();
    }

    public void reset() {
        // clear removes every key in this file, so the tip flag returns to its false default.
        prefs.edit().clear().apply();
    }
}
