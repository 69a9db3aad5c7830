package com.dratatix.heb.zhidabus.ui.view.setingdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

/**
 * Edits one text field of the account. Arguments: ACCOUNT_KEY (the field, e.g. "NAME") and
 * ACCOUNT_TEXT_VALUE (its current text). Reports the key in lower case (e.g. "name") with the
 * entered text.
 */
public class MyAccountDialog extends SetingDialog {

    private EditText input;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String key = args.getString("ACCOUNT_KEY", "NAME");
        input = new EditText(getActivity());
        input.setSingleLine(true);
        input.setText(args.getString("ACCOUNT_TEXT_VALUE", ""));
        input.setSelection(input.getText().length());
        return new AlertDialog.Builder(getActivity())
                .setTitle("NAME".equals(key) ? "修改昵称" : "修改")
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        complete(key.toLowerCase(), input.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
