// Stand-in for the Umeng push SDK's PushAgent (the push AAR fails verification here and there is no push server): registers with a locally derived device token.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
    private static Class<? extends UmengMessageService> serviceClass;
    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    /** The agent's state lives in the app's preferences, so each call may hand out a fresh agent. */
    public static PushAgent getInstance(Context context) {
        return new PushAgent(context.getApplicationContext());
    }

    /** The real agent reports the start to the push server; there is none, so nothing is recorded. */
    public void onAppStart() {
    }

    /** Answers (on the main thread) with a token made once on this install and kept in preferences. */
    public void register(final IUmengRegisterCallback callback) {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        final String t = token;
        if (callback != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(t);
            }
        });
    }

    public String getRegistrationId() {
        return prefs.getString("device_token", "");
    }

    /** The service messages would be started on; no push server sends any here. */
    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        PushAgent.serviceClass = serviceClass;
    }
}
