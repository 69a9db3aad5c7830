/*
 * Shows toast messages through one shared Toast kept in a static field. Each new message replaces
 * the text of the toast already showing instead of queuing behind it, and cancelAll() can dismiss
 * it.
 */
package com.dratatix.heb.zhidabus.util;

import android.view.Gravity;
import android.widget.Toast;

import com.dratatix.heb.zhidabus.ZhidaApplication;

public class ToastUtil {
    /**
     * Created on the first show and reused afterwards; later calls update only its text, duration
     * and, in showToastCenter, gravity.
     */
    private static Toast mToast;

    public static void showShort(int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(ZhidaApplication.getContext(), resId, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(ZhidaApplication.getContext().getResources().getString(resId));
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showShort(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(ZhidaApplication.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showLong(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(ZhidaApplication.getContext(), msg, Toast.LENGTH_LONG);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }


    public static void showToastCenter(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(ZhidaApplication.getContext(), msg,
                    Toast.LENGTH_LONG);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        // Centering is applied on every call, whichever method first created the shared toast.
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public static void cancelAll() {
        if (mToast != null) {
            // Does nothing until a toast has been shown at least once.
            mToast.cancel();
        }
    }

}
