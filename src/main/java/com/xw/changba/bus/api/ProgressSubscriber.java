/*
 * Wraps an API call with a progress dialog and error handling the user can see. onStart posts a
 * show message to a ProgressDialogHandler, and both onCompleted and onError post a dismiss
 * message. On error 553 it shows a login-invalid dialog; its button clears the interceptor and
 * opens the login screen. Other errors that carry a message are shown as a toast. Cancelling the
 * dialog calls back onCancelProgress, which unsubscribes so the results no longer arrive.
 */
package com.xw.changba.bus.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.xw.changba.bus.AppModel;
import com.xw.dialog.lib.WarnDialog;
import com.xw.vehicle.mgr.common.AppUtil;
import com.xw.vehicle.mgr.common.api.ApiException;
import com.xw.vehicle.mgr.common.api.ApiRequestInterceptor;
import com.xw.vehicle.mgr.common.api.ErrorSubscriber;
import com.xw.vehicle.mgr.common.api.ProgressCancelListener;
import com.xw.vehicle.mgr.common.api.ProgressDialogHandler;

import java.io.UnsupportedEncodingException;

public abstract class ProgressSubscriber<T> extends ErrorSubscriber<T> implements ProgressCancelListener {

    private Context context;//调用的方法请求的上下文，用于创建ProgressDialog
    private ProgressDialogHandler mProgressDialogHandler;

    /**
     * The context must be an Activity whenever a 553 error can occur, because onError casts it for
     * the dialog and for login navigation.
     */
    public ProgressSubscriber(Context context) {
        this.context = context;
        mProgressDialogHandler = new ProgressDialogHandler(context, this, true);
    }

    public ProgressSubscriber(Context context, String msg) {
        this.context = context;
        mProgressDialogHandler = new ProgressDialogHandler(context, msg, this, true);
    }

    private void showProgressDialog() {
        // Posting a message, instead of touching the dialog directly, lets the handler show or
        // dismiss it on its own thread even when this method is called from another one.
        if (mProgressDialogHandler != null) {
            // 1: show progress dialog
            mProgressDialogHandler.obtainMessage(1).sendToTarget();
        }

    }

    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            // 2: dismiss progress dialog
            mProgressDialogHandler.obtainMessage(2).sendToTarget();
        }
    }

    @Override
    public void onStart() {
        showProgressDialog();
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    @Override
    protected void onError(ApiException e) {
        dismissProgressDialog();

        // 553 is the code that both subscribers treat as an expired login.
        if (e.code == 553) {
            WarnDialog.loginInvalid((Activity) context, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The interceptor is cleared before the login screen opens.
                    ApiRequestInterceptor.getInstance().clear();
                    AppModel.model().toLoginActivity((Activity) context);
                }
            });
        } else if (!TextUtils.isEmpty(e.message)) {

            try {
                // Turns the GB2312 bytes back into a string with the platform default charset and
                // prints it. Only standard output sees that string; the toast below still shows
                // e.message unchanged.
                String strUTF8 = new String(e.message.getBytes("GB2312"));
                System.out.println(strUTF8);
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
            }

            AppUtil.showToast(context, e.message);
        }
    }

    @Override
    public void onCancelProgress() {
        // Once unsubscribed, a cancelled request's later results and errors no longer reach this
        // subscriber.
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }
}
