/*
 * Lists four requirements through choiceDialog with none preselected (-1); a tap calls onChoose,
 * which passes dialogType "4" and the tapped label to complete, closing the dialog.
 */
package com.dratatix.heb.zhidabus.ui.view.setingdialog;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Special requirement for transit plans (prefs.special). Reports "special" (and dialogType "4").
 */
public class SpecialDialog extends SetingDialog {

    private static final String[] SPECIALS = {"无", "少换乘", "少步行", "无障碍"};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return choiceDialog("特殊需求", SPECIALS, -1);
    }

    @Override
    void onChoose(int which) {
        complete("dialogType", "4", "special", SPECIALS[which]);
    }
}
