// Stand-in for iFlytek's SpeechUtility (speech SDK not served: it needs a microphone and iFlytek's server): records that the engine was set up; the parameters have no server to go to.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    /** params is the SDK's "appid=...,key=value" string. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
