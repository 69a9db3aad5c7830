// Stand-in for MobSDK (Mob's SDK core, not served; its services can't be reached here): there is nothing to register with or to hand the user's privacy-policy answer to.
package com.mob;

import android.content.Context;

public class MobSDK {
    /** appKeys: optionally the app key, then the app secret (nothing to send them to here). */
    public static void init(Context ctx, String... appKeys) {
    }

    /** Takes whether the user accepted the privacy policy (no service to send it to); the callback hears it was taken. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) callback.onComplete(null);
    }
}
