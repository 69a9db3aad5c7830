// Stand-in for the jzxiang pickerview's TimePickerDialog (library not served): a DialogFragment with the platform DatePicker that reports the picked day on confirm.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private String title;
    private OnDateSetListener callBack;
    private long minMillis = Long.MIN_VALUE, maxMillis = Long.MAX_VALUE;
    private int themeColor;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker picker = new DatePicker(getActivity());
        if (minMillis != Long.MIN_VALUE) picker.setMinDate(minMillis);
        if (maxMillis != Long.MAX_VALUE) picker.setMaxDate(maxMillis);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(Math.max(minMillis, Math.min(maxMillis, now.getTimeInMillis())));
        picker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(title).setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar c = Calendar.getInstance();
                        c.clear();
                        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        if (callBack != null) callBack.onDateSet(TimePickerDialog.this, c.getTimeInMillis());
                    }
                }).create();
        if (themeColor != 0) dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor);
            }
        });
        return dialog;
    }

    public static class Builder {
        private final TimePickerDialog d = new TimePickerDialog();

        public Builder setTitleStringId(String title) {
            d.title = title;
            return this;
        }

        /**
         * The type is ignored here and the dialog always picks a calendar day, unlike the library,
         * where the Type chooses which wheels the picker shows.
         */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            d.callBack = callBack;
            return this;
        }

        public Builder setMinMillseconds(long millis) {
            d.minMillis = millis;
            return this;
        }

        public Builder setMaxMillseconds(long millis) {
            d.maxMillis = millis;
            return this;
        }

        public Builder setThemeColor(int color) {
            d.themeColor = color;
            return this;
        }

        public TimePickerDialog build() {
            return d;
        }
    }
}
