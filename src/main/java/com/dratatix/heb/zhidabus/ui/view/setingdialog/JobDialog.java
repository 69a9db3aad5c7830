package com.dratatix.heb.zhidabus.ui.view.setingdialog;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Reports "job", the profession shown on the account screen and saved as profession.
 */
public class JobDialog extends SetingDialog {

    private static final String[] JOBS = {"学生", "工程师", "教师", "医生", "公务员", "企业职员", "个体经营", "自由职业", "退休", "其他"};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return choiceDialog("职业", JOBS, -1);
    }

    @Override
    void onChoose(int which) {
        complete("job", JOBS[which]);
    }
}
