/*
 * Callback that ProgressDialogHandler invokes when the user cancels its cancelable loading dialog.
 */
package com.xw.vehicle.mgr.common.api;

public interface ProgressCancelListener {
    void onCancelProgress();
}
