/*
 * Shows and hides one loading dialog when SHOW_PROGRESS_DIALOG and DISMISS_PROGRESS_DIALOG
 * messages reach this handler. The dialog is built on the first show with the hint and cancel
 * setting given to the constructor, and it is dropped on dismiss. When the dialog is cancelable, a
 * user cancel goes on to the ProgressCancelListener.
 */
package com.xw.vehicle.mgr.common.api;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xw.dialog.lib.LoadingDialog;

public class ProgressDialogHandler extends Handler {
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;
    private LoadingDialog loadingDialog;
    private Context context;
    private boolean cancelable;
    private String loadHint;
    private ProgressCancelListener mProgressCancelListener;


    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener,
                                 boolean cancelable) {
        // An empty hint makes showLoadingDialog keep the dialog's default text.
        this(context, "", mProgressCancelListener, cancelable);
    }

    public ProgressDialogHandler(Context context, String loadHint, ProgressCancelListener mProgressCancelListener,
                                 boolean cancelable) {
        // Binds the handler to the Looper of the thread that constructs it, so the dialog work
        // runs on that thread.
        super();
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.loadHint = loadHint;
        this.cancelable = cancelable;
    }

    private void showLoadingDialog() {
        // Reuses the instance while one is held, so only a new dialog gets configured.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(cancelable);
            if (!TextUtils.isEmpty(loadHint)) {
                loadingDialog.setLoadingText(loadHint);
            }
            if (cancelable) {
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        mProgressCancelListener.onCancelProgress();
                    }
                });

            }
        }
        // A repeated show message does not call show() again on a dialog that is already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    private void dismissLoadingDialog() {

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Clearing the reference makes the next show build a new dialog.
            loadingDialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                showLoadingDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissLoadingDialog();
                break;
        }
    }
}
