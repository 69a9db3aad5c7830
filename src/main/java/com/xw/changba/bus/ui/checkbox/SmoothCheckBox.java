/*
 * Draws a round check box itself and keeps its state in one boolean field. The constructor reads
 * android:checked and makes a click call toggle, which goes through setChecked. setChecked is the
 * one place that changes the flag, redraws and notifies the listener, so a tap and a call from
 * code behave the same. onMeasure asks for 20dp, and onDraw sizes the ring, the disc and the tick
 * from the smaller side of the view.
 */
package com.xw.changba.bus.ui.checkbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A round check box: an empty grey ring when unchecked, a filled circle with a white tick when
 * checked. A tap toggles it. The initial state comes from android:checked.
 */
public class SmoothCheckBox extends View implements Checkable {
    private static final int COLOR_CHECKED = 0xFF1E90FF;
    private static final int COLOR_UNCHECKED = 0xFFBBBBBB;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only android:checked is requested, so index 0 in getBoolean is that attribute. The
        // TypedArray is recycled straight after the read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked});
        checked = a.getBoolean(0, false);
        a.recycle();
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 20dp in pixels, e.g. 60 px at density 3.0. resolveSize lets an exact size or a smaller
        // limit from the parent take precedence.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Stroke and radius scale with the smaller side. At 60 px the stroke is 5 and the radius
        // 25, so the ring's stroke reaches 27.5 px from the centre and stays inside the 30 px
        // half-width.
        float stroke = Math.min(w, h) / 12;
        float r = Math.min(w, h) / 2 - stroke;
        // Reset on every draw because the checked branch thickens the stroke for the tick;
        // otherwise a later unchecked ring would keep the wider line.
        paint.setStrokeWidth(stroke);
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLOR_CHECKED);
            canvas.drawCircle(w / 2, h / 2, r, paint);
            tick.reset();
            // Tick points are fractions of r around the centre. With r = 25 and the centre at
            // (30,30), the path runs from (17.5,30) to (27.5,40) to (42.5,21.25).
            tick.moveTo(w / 2 - r * 0.5f, h / 2);
            tick.lineTo(w / 2 - r * 0.1f, h / 2 + r * 0.4f);
            tick.lineTo(w / 2 + r * 0.5f, h / 2 - r * 0.35f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke * 1.5f);
            paint.setColor(0xFFFFFFFF);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(COLOR_UNCHECKED);
            canvas.drawCircle(w / 2, h / 2, r, paint);
        }
    }

    /**
     * The listener hears every change of state, from a tap or from code, but not a call that
     * keeps the state.
     */
    @Override
    public void setChecked(boolean checked) {
        // Returning early on an unchanged value stops the listener from firing for a call that
        // keeps the state, and it skips a needless redraw.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        // The listener runs after the field is set and the redraw is requested, so calling
        // isChecked inside it already gives the new state.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
