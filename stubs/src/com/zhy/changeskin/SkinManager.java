// Stand-in for ChangeSkin's SkinManager (library not served): keeps the chosen skin suffix in SharedPreferences and applies nothing visible.
package com.zhy.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();
    private SharedPreferences prefs;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("changeskin", Context.MODE_PRIVATE);
    }

    /** A skinned screen comes up: the skin store of its application is the one used from now on. */
    public void register(Activity activity) {
        init(activity);
    }

    /** Remembers the skin suffix (e.g. "red") under "suffix"; the screens keep their look. */
    public void changeSkin(String suffix) {
        if (prefs != null) prefs.edit().putString("suffix", suffix == null ? "" : suffix).apply();
    }

    public void removeAnySkin() {
        if (prefs != null) prefs.edit().remove("suffix").apply();
    }
}
