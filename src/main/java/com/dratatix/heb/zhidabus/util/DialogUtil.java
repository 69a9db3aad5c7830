/*
 * Builds and shows modal dialogs, either from layout resources or through AlertDialog.Builder, and
 * reports the user's choice through DialogCallBack.choose. Each method creates a new dialog, wires
 * its button listeners and shows it at once, so the Context passed in must be able to host a
 * window, usually an Activity. Choices arrive as 1 or 2, while closing with the back key, an
 * outside tap or a cancel button reports nothing.
 */
package com.dratatix.heb.zhidabus.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;

import java.util.List;

public class DialogUtil {
    static Dialog loadingDialog;

    /**
     * Expects txtList to hold at least three entries: index 0 fills the title and 1 and 2 the two
     * options. Fewer entries throw IndexOutOfBoundsException, and a null entry shows as empty
     * text.
     */
    public  static void showChooseDialog(final String fontType, Context context, List<String> txtList, final DialogCallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_choose);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView item1 = (TextView) dialog.findViewById(R.id.item1);
        TextView item2 = (TextView) dialog.findViewById(R.id.item2);
        //改变字体大小
        ChangeTxtSizeUtil.textviewChange(fontType, title, 18);
        ChangeTxtSizeUtil.textviewChange(fontType, item1, 16);
        ChangeTxtSizeUtil.textviewChange(fontType, item2, 16);
        title.setText(txtList.get(0) !=null ? txtList.get(0): "");
        item1.setText(txtList.get(1) !=null ? txtList.get(1): "");
        item2.setText(txtList.get(2) !=null ? txtList.get(2): "");

        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so the callback can open another dialog while the
                // old one is already gone.
                dialog.dismiss();
                callBack.choose(1);
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.choose(2);
            }
        });

        dialog.show();
    }

    /**
     * AlertDialog closes itself after either button, so only the positive listener has work to do,
     * and it reports 1.
     */
    public static void showNormalDialog(Context context, String title, String message, final DialogCallBack callBack) {
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
        normalDialog.setTitle(title);
        normalDialog.setMessage(message);
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.choose(1);
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel button never calls callBack; the dialog closes through
                        // AlertDialog's own button handling.
                        normalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
        // 显示
        AlertDialog alertDialog = normalDialog.show();
        // Applied to the dialog already shown, so outside taps are ignored; the back key can still
        // close it without a callback.
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * ok button only
     * @param context
     * @param message
     * @param confirmMessage
     * @param callBack
     */
    public static void showOKDialog(Context context, String message, String confirmMessage, final DialogCallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_ok_message);
        // Outside taps are ignored, but setCancelable(true) keeps the back key working, and that
        // route skips callBack.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        TextView txt = (TextView) dialog.findViewById(R.id.text);
        txt.setText(message);

        Button confirm = (Button) dialog.findViewById(R.id.confirmBtn);
        confirm.setText(confirmMessage);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the callback runs before dismissal, the reverse of showChooseDialog.
                callBack.choose(1);
                dialog.dismiss();
            }
        });

        // Gravity is set on the window before show, so the dialog appears vertically centred from
        // its first frame.
        Window window= dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        dialog.show();
    }

    public static void showDialog(Context context, String message, final DialogCallBack callBack) {
        final Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_ok_cancel_message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        TextView txt = (TextView) dialog.findViewById(R.id.text);
        txt.setText(message);

        Button confirm = (Button) dialog.findViewById(R.id.confirmBtn);
        Button cancel = (Button) dialog.findViewById(R.id.cancelBtn);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.choose(1);
                dialog.dismiss();
            }
        });
        // The cancel button only closes the dialog, so callBack in this method can receive nothing
        // but 1.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window= dialog.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        dialog.show();
    }

    public interface DialogCallBack {
        /**
         * Typed as Object, though every caller in this class passes the Integer 1 or 2, so
         * implementations must cast or compare with that in mind.
         */
        void choose(Object index);
    }
}
