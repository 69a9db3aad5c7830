/*
 * Lazily created singleton over a private SharedPreferences file that stores whether the balance
 * is hidden. The first caller's Context opens the file, and later ones are ignored.
 */
package com.xw.changba.bus.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ValueCardPrefs {
    private static final String PREFERENCE_NAME = "bus__value_card_prefs";

    /**
     * 余额是否显示
     */
    private static final String BALANCE_SHOW = "bus__balance_show";

    private static ValueCardPrefs instance;
    private final SharedPreferences prefs;

    public synchronized static ValueCardPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ValueCardPrefs(context);
        }
        return instance;
    }

    private ValueCardPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The argument is stored unchanged under the key that balanceHidden reads, so passing true
     * makes balanceHidden return true.
     */
    public void hiddenBalance(boolean show) {
        prefs.edit().putBoolean(BALANCE_SHOW, show).apply();
    }

    public boolean balanceHidden() {
        // An unset key reads as false, so the balance shows by default.
        return prefs.getBoolean(BALANCE_SHOW, false);
    }

}
