// Stand-in for the bigkoo Android-PickerView TimePickerView (library not served): a dialog of platform NumberPicker wheels that reports the picked time on confirm.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND};
    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, true, true, true};
    private String[] labels = {"年", "月", "日", "时", "分", "秒"};
    private String submitText = "确定", cancelText = "取消";
    private int contentSize, startYear = 1900, endYear = 2100;
    private Calendar date, rangeStart, rangeEnd;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Dialog dialog;

    private TimePickerView(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Opens the wheels (year, month, day, hour, minute, second as chosen by setType); 确定 reports the time. */
    public void show() {
        if (dialog == null) dialog = create();
        dialog.show();
    }

    private Dialog create() {
        // The picker opens as a centred platform dialog. The library by default shows its picker
        // as a panel at the bottom of the activity's decor view instead.
        final Dialog d = new Dialog(context);
        Calendar init = clampDay(date != null ? (Calendar) date.clone() : Calendar.getInstance());
        int[][] bounds = {{rangeStart != null ? rangeStart.get(Calendar.YEAR) : startYear,
                rangeEnd != null ? rangeEnd.get(Calendar.YEAR) : endYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            NumberPicker p = wheels[i] = new NumberPicker(context);
            p.setMinValue(bounds[i][0]);
            p.setMaxValue(Math.max(bounds[i][0], bounds[i][1]));
            p.setValue(init.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            // Text size applies only from API 29, where NumberPicker gained setTextSize (which
            // takes pixels, so sp is scaled here). On older devices this stub ignores
            // setContentSize, while the library's own wheels use the size on every version.
            if (contentSize > 0 && Build.VERSION.SDK_INT >= 29)
                p.setTextSize(contentSize * context.getResources().getDisplayMetrics().scaledDensity);
            if (i < 2) p.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
            if (!type[i]) continue;
            row.addView(p);
            if (labels[i] != null && labels[i].length() > 0) row.addView(text(labels[i]));
        }
        updateDays();
        TextView cancel = text(cancelText), submit = text(submitText);
        cancel.setOnClickListener(v -> d.dismiss());
        submit.setOnClickListener(v -> {
            if (listener != null) listener.onTimeSelect(selected().getTime(), v);
            d.dismiss();
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(row);
        d.setContentView(root);
        return d;
    }

    private TextView text(String s) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setPadding(24, 24, 24, 24);
        return t;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The wheels' time (hidden wheels keep the start date's values), its day kept within the range. */
    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(), wheels[3].getValue(),
                wheels[4].getValue(), wheels[5].getValue());
        // The day wheels offer every day of the month. A day outside setRangDate's range is moved
        // to the range's nearest end only here, on 确定, whereas the library limits its year, month
        // and day wheels to the range itself.
        return clampDay(c);
    }

    private Calendar clampDay(Calendar c) {
        if (rangeStart != null && day(c) < day(rangeStart)) setDay(c, rangeStart);
        if (rangeEnd != null && day(c) > day(rangeEnd)) setDay(c, rangeEnd);
        return c;
    }

    private static int day(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private static void setDay(Calendar c, Calendar from) {
        c.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
    }

    public static class Builder {
        private final TimePickerView v;

        public Builder(Context context, OnTimeSelectListener listener) {
            v = new TimePickerView(context, listener);
        }

        /** Which wheels show: year, month, day, hour, minute, second. */
        public Builder setType(boolean[] type) {
            v.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            v.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setSubmitText(String text) {
            v.submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            v.cancelText = text;
            return this;
        }

        /** Wheel text size in sp. */
        public Builder setContentSize(int size) {
            v.contentSize = size;
            return this;
        }

        public Builder setDate(Calendar date) {
            v.date = date;
            return this;
        }

        public Builder setRange(int startYear, int endYear) {
            v.startYear = startYear;
            v.endYear = endYear;
            return this;
        }

        /** The days that can be picked, from start's day to end's day. */
        public Builder setRangDate(Calendar start, Calendar end) {
            v.rangeStart = start;
            v.rangeEnd = end;
            return this;
        }

        // Label placement, line spacing, text offsets and the host view: the platform NumberPicker draws
        // its own wheel and the dialog has its own window, so these leave the look as it is.
        public Builder isCenterLabel(boolean center) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setTextXOffset(int year, int month, int day, int hours, int mins, int seconds) {
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return v;
        }
    }
}
