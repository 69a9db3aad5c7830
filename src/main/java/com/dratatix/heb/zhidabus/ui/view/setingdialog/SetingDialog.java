package com.dratatix.heb.zhidabus.ui.view.setingdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Common part of the setting dialogs: the InPutCompleted listener, show(FragmentManager), the
 * report of the chosen values, and a titled single-choice list.
 */
abstract class SetingDialog extends DialogFragment {

    private InPutCompleted inPutCompleted;

    public void setInPutCompleted(InPutCompleted inPutCompleted) {
        this.inPutCompleted = inPutCompleted;
    }

    public void show(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    /** Closes the dialog, then reports the given key, value, key, value... pairs. */
    void complete(String... keysAndValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        dismissAllowingStateLoss();
        if (inPutCompleted != null) {
            inPutCompleted.onInputComplete(map);
        }
    }

    /** A list of labels with the one at checked (or none for -1) marked; a tap calls onChoose. */
    Dialog choiceDialog(String title, String[] labels, int checked) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onChoose(which);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    void onChoose(int which) {
    }

    static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value == null ? null : value.trim())) {
                return i;
            }
        }
        return -1;
    }
}
