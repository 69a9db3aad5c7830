package com.xw.vehicle.mgr.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account name and password of the last successful login, used to sign in again at start.
 */
public class LoginInfoPrefs {

    private static final String PREFERENCE_NAME = "common__login_info_prefs";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "password";

    private static LoginInfoPrefs instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    /**
     * One instance per application context; another Application object (a new process) gets a
     * new one.
     */
    public static synchronized LoginInfoPrefs getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new LoginInfoPrefs(app);
        }
        return instance;
    }

    private LoginInfoPrefs(Context context) {
        appContext = context;
        prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void saveLoginInfo(String userName, String password) {
        prefs.edit().putString(KEY_USER_NAME, userName).putString(KEY_PASSWORD, password).apply();
    }

    /**
     * "" when nothing is stored.
     */
    public String getUserName() {
        return prefs.getString(KEY_USER_NAME, "");
    }

    public String getPassword() {
        return prefs.getString(KEY_PASSWORD, "");
    }

    /**
     * Keeps the account name, so the login form stays filled in.
     */
    public void clearPassword() {
        prefs.edit().remove(KEY_PASSWORD).apply();
    }

    public void clearLoginInfo() {
        prefs.edit().clear().apply();
    }
}
