// Stand-in for Umeng analytics' MobclickAgent: the served umsdk jars fail bytecode verification under the
// Robolectric host (UMGlobalContext: "Expecting a stackmap frame"), and there is no analytics server to report to.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** A screen comes to the front; the real agent starts a page session for the report. */
    public static void onResume(Context context) {
    }

    /** A screen leaves the front; the real agent closes the page session. */
    public static void onPause(Context context) {
    }
}
