/*
 * Declares app-level hooks for opening login and refreshing the message list.
 */
package com.xw.vehicle.mgr.common;

import android.app.Activity;

public interface AppExt {

    void toLoginActivity( Activity activity );

    void notifyMessageListUpdate();

}
