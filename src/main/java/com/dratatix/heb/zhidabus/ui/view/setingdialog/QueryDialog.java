package com.dratatix.heb.zhidabus.ui.view.setingdialog;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Picks which plan setting the transfer screen's second button edits: 1 travel mode, 2 walking
 * distance, 3 taxi fare, 4 special requirement. Reports dialogType "0", "toolindex" (1-4) and
 * "toolvalue" (the category's name).
 */
public class QueryDialog extends SetingDialog {

    private static final String[] KINDS = {"出行方式", "步行距离", "打车费用", "特殊需求"};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return choiceDialog("查询条件", KINDS, -1);
    }

    @Override
    void onChoose(int which) {
        complete("dialogType", "0", "toolindex", String.valueOf(which + 1), "toolvalue", KINDS[which]);
    }
}
