// Stand-in for the Umeng push SDK's PushAgent (the push AAR fails verification here and there is no push server).
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent();
    }

    /** The real agent reports the start to the push server; there is none, so nothing is recorded. */
    public void onAppStart() {
    }

    /** The service messages would be started on; no push server sends any here. */
    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
    }
}
