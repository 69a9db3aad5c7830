package com.dratatix.heb.zhidabus.ui.view.setingdialog;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Longest acceptable walk in metres (prefs.work); transit plans that walk further are dropped.
 * Reports "work" as the number of metres (and dialogType "2").
 */
public class WorkDialog extends SetingDialog {

    private static final String[] METRES = {"500", "1000", "1500", "2000", "3000"};

    private String distance;

    /** The current value, marked in the list. */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = new String[METRES.length];
        for (int i = 0; i < METRES.length; i++) {
            labels[i] = "步行" + METRES[i] + "米内";
        }
        return choiceDialog("可接受步行距离", labels, indexOf(METRES, distance));
    }

    @Override
    void onChoose(int which) {
        complete("dialogType", "2", "work", METRES[which]);
    }
}
