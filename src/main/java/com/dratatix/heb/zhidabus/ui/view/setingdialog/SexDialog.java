package com.dratatix.heb.zhidabus.ui.view.setingdialog;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Reports "sex" as 男 or 女, the texts the account screen shows and maps to "1"/"0" on save.
 */
public class SexDialog extends SetingDialog {

    private static final String[] SEXES = {"男", "女"};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return choiceDialog("性别", SEXES, -1);
    }

    @Override
    void onChoose(int which) {
        complete("sex", SEXES[which]);
    }
}
