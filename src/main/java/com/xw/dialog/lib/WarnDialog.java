package com.xw.dialog.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's confirm and notice dialogs. All but loginInvalid are returned unshown.
 */
public class WarnDialog {

    /**
     * Title, message and two buttons; the positive one runs listener, the negative one closes.
     */
    public static Dialog normal(Context context, String title, String message, String positive, String negative,
                                DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, null)
                .create();
    }

    public static Dialog submitWarn(Context context, String message, DialogInterface.OnClickListener listener) {
        return normal(context, "提示", message, "确定", "取消", listener);
    }

    public static Dialog cancelOrder(Context context, DialogInterface.OnClickListener listener) {
        return normal(context, "取消订单", "确定取消该订单吗？", "确定", "再想想", listener);
    }

    public static Dialog logout(Context context, DialogInterface.OnClickListener listener) {
        return normal(context, "退出登录", "确定退出当前帐号吗？", "退出", "取消", listener);
    }

    /**
     * Explains the remaining seats of this month; one button that closes.
     */
    public static Dialog leftTicketTip(Context context) {
        return new AlertDialog.Builder(context)
                .setTitle("本月余座")
                .setMessage("本月余座为当月尚未售出的座位，可按次购买，仅限本月乘坐。")
                .setPositiveButton("知道了", null)
                .create();
    }

    /**
     * Shown at once and not cancelable: the only way out is the button, which runs listener
     * (clear the session, open the login screen). Nothing is shown for a finishing activity.
     */
    public static void loginInvalid(Activity activity, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) return;
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle("登录失效")
                .setMessage("登录已过期，请重新登录")
                .setCancelable(false)
                .setPositiveButton("重新登录", listener)
                .create();
        dialog.show();
    }
}
