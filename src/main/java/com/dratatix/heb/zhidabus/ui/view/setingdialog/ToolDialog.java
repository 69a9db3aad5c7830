package com.dratatix.heb.zhidabus.ui.view.setingdialog;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Travel-mode preference (prefs.tool). TransferPlanActivity puts subway routes first for
 * "地铁优先" and bus routes first otherwise. Reports "tool" (and dialogType "1").
 */
public class ToolDialog extends SetingDialog {

    private static final String[] TOOLS = {"公交优先", "地铁优先"};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return choiceDialog("出行方式偏好", TOOLS, -1);
    }

    @Override
    void onChoose(int which) {
        complete("dialogType", "1", "tool", TOOLS[which]);
    }
}
