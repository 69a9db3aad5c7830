package com.dratatix.heb.zhidabus.ui.view.setingdialog;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Highest acceptable taxi fare in yuan (prefs.trip). Reports "trip" as the number of yuan (and
 * dialogType "3").
 */
public class TripDialog extends SetingDialog {

    private static final String[] YUAN = {"20", "50", "100", "200"};

    private String price;

    /** The current value, marked in the list. */
    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[YUAN.length];
        for (int i = 0; i < YUAN.length; i++) {
            labels[i] = YUAN[i] + "元内";
        }
        return choiceDialog("可接受打车费用", labels, indexOf(YUAN, price));
    }

    @Override
    void onChoose(int which) {
        complete("dialogType", "3", "trip", YUAN[which]);
    }
}
