/*
 * Shows a month grid in a popup that opens as soon as the view is constructed, then loads the
 * product's running days and marks them. The shared month calendar, kept at day 1, drives both the
 * drawing and the header arrows. runDays holds the loaded days as yyyy-MM-dd keys, matched against
 * each drawn day's formatted date. setRunDays runs when the request answers, may move the month,
 * and redraws.
 */
package com.xw.changba.bus.widget.kcalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.bean.DateList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A month calendar that pops up under the tapped view and marks the days the product runs on
 * (Product/getDateList). The arrows in its header step a month back or forward; a tap outside
 * closes it.
 */
public class KCalendarView extends View {
    /**
     * Sunday comes first, matching the column offset computed in onDraw, where Sunday is column 0.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_RUN_DAY = 0xFF1E90FF;

    /**
     * Locale.US keeps the digits ASCII, so formatted keys match the date strings from the server.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final Set<String> runDays = new HashSet<>();
    /** First day of the month shown. */
    private final Calendar month = Calendar.getInstance();
    private final String today;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PopupWindow popupWindow;

    public KCalendarView(Context context, View anchor, String productId) {
        super(context);
        // today is taken before month is moved to day 1, so it holds the current date.
        today = dayFormat.format(month.getTime());
        month.set(Calendar.DAY_OF_MONTH, 1);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);

        // The popup is 90% of the screen width; at 1080 pixels that is 972, giving cells of about
        // 138.9 pixels.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);
        popupWindow = new PopupWindow(this, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);

        if (productId != null) {
            // The answer comes later; until then, or when productId is null, no day is marked.
            AppModel.model().getDateList(productId, new ProgressSubscriber<DateList>(context) {
                @Override
                public void onNext(DateList dateList) {
                    setRunDays(dateList);
                }
            });
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Marks the given days. If the month shown has none of them, the month of the first one is
     * shown instead.
     */
    private void setRunDays(DateList dateList) {
        runDays.clear();
        if (dateList != null && dateList.dateList != null) {
            for (String day : dateList.dateList) {
                // only the yyyy-MM-dd part counts, should a time follow it
                if (day != null && day.length() >= 10) {
                    runDays.add(day.substring(0, 10));
                }
            }
        }
        // The prefix is the first 8 characters, the yyyy-MM- part of the shown month, so
        // startsWith picks that month's days.
        String prefix = dayFormat.format(month.getTime()).substring(0, 8);
        String first = null;
        // A HashSet has no order, hence the explicit search for the minimum; a match in the shown
        // month clears first so the month stays.
        for (String day : runDays) {
            if (day.startsWith(prefix)) {
                first = null;
                break;
            }
            // Zero-padded yyyy-MM-dd strings sort in date order, so the smallest string is the
            // earliest day.
            if ((first == null || day.compareTo(first) < 0)) {
                first = day;
            }
        }
        if (first != null) {
            try {
                month.setTime(dayFormat.parse(first));
                // Back to day 1 so the grid and the arrow steps start from the month's first day.
                month.set(Calendar.DAY_OF_MONTH, 1);
            } catch (java.text.ParseException e) {
                // keep the month shown
            }
        }
        invalidate();
    }

    private float cell() {
        return getWidth() / 7f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 700 gives cell 100 and height 120 + 80 + 540 = 740 pixels.
        float cell = width / 7f;
        // header, week names, then six rows of days
        setMeasuredDimension(width, (int) (cell * 1.2f + cell * 0.8f + cell * 6 * 0.9f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        // Moving the baseline by half of ascent plus descent centres the text vertically on the y
        // given.
        float textOffset = -(paint.descent() + paint.ascent()) / 2;
        paint.setColor(Color.BLACK);
        paint.setFakeBoldText(true);
        float y = cell * 0.6f + textOffset;
        canvas.drawText("‹", cell / 2, y, paint);
        canvas.drawText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month.getTime()), getWidth() / 2f, y, paint);
        canvas.drawText("›", getWidth() - cell / 2, y, paint);
        paint.setFakeBoldText(false);
        paint.setColor(Color.GRAY);
        y = cell * 1.2f + cell * 0.4f + textOffset;
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * i + cell / 2, y, paint);
        }
        Calendar day = (Calendar) month.clone();
        // Column of day 1: a month starting on Sunday gives 0, on Wednesday 3.
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        float top = cell * 2f;
        float rowHeight = cell * 0.9f;
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            String key = dayFormat.format(day.getTime());
            // With offset 3, day 10 goes to slot 12, which is column 5, row 1. The largest slot, 6
            // + 31 - 1 = 36, falls in the sixth row, which onMeasure reserves.
            int slot = offset + d - 1;
            float cx = cell * (slot % 7) + cell / 2;
            float cy = top + rowHeight * (slot / 7) + rowHeight / 2;
            float r = rowHeight * 0.42f;
            if (runDays.contains(key)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(COLOR_RUN_DAY);
                canvas.drawCircle(cx, cy, r, paint);
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.DKGRAY);
            }
            if (key.equals(today)) {
                // The ring is drawn in stroke style, and the text colour chosen above is restored
                // afterwards.
                int color = paint.getColor();
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(COLOR_RUN_DAY);
                canvas.drawCircle(cx, cy, r, paint);
                paint.setColor(color);
            }
            // Fill style again, so the number is drawn solid whichever branch ran.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(String.valueOf(d), cx, cy + textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finished tap in the header row counts: the left cell steps back a month, the
        // right cell forward, and taps in between do nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < cell() * 1.2f) {
            if (event.getX() < cell()) {
                month.add(Calendar.MONTH, -1);
                invalidate();
            } else if (event.getX() > getWidth() - cell()) {
                month.add(Calendar.MONTH, 1);
                invalidate();
            }
        }
        // Every event is consumed, so the view keeps receiving the gesture through to ACTION_UP.
        return true;
    }
}
