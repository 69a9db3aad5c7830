package com.dratatix.heb.zhidabus.ui.view.setingdialog;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Rates a finished taxi ride. Reports "evaluate", the chosen rating text, which the details
 * screen sends to saveEvaluate.
 */
public class EvaluateDialog extends SetingDialog {

    private static final String[] RATINGS = {"非常满意", "满意", "一般", "不满意", "非常不满意"};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return choiceDialog("评价本次行程", RATINGS, -1);
    }

    @Override
    void onChoose(int which) {
        complete("evaluate", RATINGS[which]);
    }
}
