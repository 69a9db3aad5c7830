package com.xw.vehicle.mgr.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.xw.vehicle.mgr.common.bean.User;

/**
 * The profile of the signed-in user, stored as its JSON.
 */
public class UserInfoPrefs {

    private static final String PREFERENCE_NAME = "common__user_info_prefs";
    private static final String KEY_USER = "user";

    private static UserInfoPrefs instance;
    private final Context appContext;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    /**
     * One instance per application context; another Application object (a new process) gets a
     * new one.
     */
    public static synchronized UserInfoPrefs getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new UserInfoPrefs(app);
        }
        return instance;
    }

    private UserInfoPrefs(Context context) {
        appContext = context;
        prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null user removes the stored one.
     */
    public void saveUser(User user) {
        if (user == null) {
            prefs.edit().remove(KEY_USER).apply();
        } else {
            prefs.edit().putString(KEY_USER, gson.toJson(user)).apply();
        }
    }

    /**
     * A fresh copy of the stored user, or null when none is stored.
     */
    public User getUser() {
        String json = prefs.getString(KEY_USER, null);
        if (json == null) return null;
        try {
            return gson.fromJson(json, User.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
