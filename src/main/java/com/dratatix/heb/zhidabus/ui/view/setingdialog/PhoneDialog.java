package com.dratatix.heb.zhidabus.ui.view.setingdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dratatix.heb.zhidabus.util.AndroidUtil;
import com.dratatix.heb.zhidabus.util.ToastUtil;

/**
 * Adds an emergency contact for taxi rides. Reports "name" and "phone"; the dialog stays open
 * until a name and an 11-digit mobile number are entered.
 */
public class PhoneDialog extends SetingDialog {

    private EditText nameEt, phoneEt;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        nameEt = new EditText(getActivity());
        nameEt.setHint("联系人姓名");
        nameEt.setSingleLine(true);
        phoneEt = new EditText(getActivity());
        phoneEt.setHint("手机号码");
        phoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
        layout.addView(nameEt);
        layout.addView(phoneEt);
        return new AlertDialog.Builder(getActivity())
                .setTitle("添加紧急联系人")
                .setView(layout)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here, after the dialog is shown, so a wrong entry does not close it.
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEt.getText().toString().trim();
                String phone = phoneEt.getText().toString().trim();
                if (name.length() == 0) {
                    ToastUtil.showShort("请输入联系人姓名");
                } else if (!AndroidUtil.isMobileNum(phone)) {
                    ToastUtil.showShort("请输入正确的手机号码");
                } else {
                    complete("name", name, "phone", phone);
                }
            }
        });
    }
}
