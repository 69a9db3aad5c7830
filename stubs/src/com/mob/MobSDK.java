// Stand-in for MobSDK (Mob's SDK core, not served; its services can't be reached here): keeps the app context and the user's privacy-policy answer.
package com.mob;

import android.content.Context;

public class MobSDK {
    static Context context;
    static Boolean policyGranted;

    /** appKeys: optionally the app key, then the app secret (nothing to send them to here). */
    public static void init(Context ctx, String... appKeys) {
        context = ctx.getApplicationContext();
    }

    /** Records whether the user accepted the privacy policy; the callback hears it was recorded. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) callback.onComplete(null);
    }
}
