/*
 * All motion works through position, a fractional item number. A drag changes it directly. Release
 * hands it to the OverScroller in pixels (position × itemHeight), and computeScroll converts the
 * scroller's pixels back until settle snaps to a whole item. onDraw lays the items out around the
 * centre from position, and normalize maps any item number onto the adapter. setTextSize sets
 * itemHeight, which every pixel conversion depends on, and the constructor calls it so that
 * itemHeight is never zero.
 */
package com.torrelio.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.torrelio.pickerview.adapter.ArrayWheelAdapter;

/**
 * A vertical wheel showing the adapter's items, seven at a time, with the selected one in the
 * middle between two lines. Dragging scrolls it, a fling keeps it turning, and on release it
 * settles on the nearest item. A cyclic wheel wraps from the last item to the first.
 */
public class WheelView extends View {
	/**
	 * Rows the measured height holds; onDraw draws a few more so that partly visible rows at the
	 * edges are filled in.
	 */
	private static final int VISIBLE_ITEMS = 7;

	private ArrayWheelAdapter<?> adapter;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final OverScroller scroller;
	private final int minFling;
	private VelocityTracker velocityTracker;
	private float itemHeight;
	/** Scroll position in items: 2.0 has item 2 in the middle, 2.5 is halfway to item 3. */
	private float position;
	private float lastY;
	private boolean cyclic = true;
	private String label;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new OverScroller(context);
		minFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		textPaint.setColor(0xFFA8A8A8);
		textPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(0xFF2A2A2A);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setColor(0xFF2A2A2A);
		linePaint.setColor(0xFFD5D5D5);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		setTextSize(16);
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		scroller.forceFinished(true);
		position = 0;
		requestLayout();
		invalidate();
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** Maps an unbounded item number onto the list: wraps when cyclic, clamps otherwise. */
	private int normalize(int index) {
		int count = count();
		if (count == 0) {
			return 0;
		}
		if (cyclic) {
			// Adding count before the second modulo keeps negative numbers in range: with count 5,
			// index -1 gives (-1 % 5 + 5) % 5 = 4.
			return ((index % count) + count) % count;
		}
		return Math.max(0, Math.min(count - 1, index));
	}

	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		position = normalize(index);
		invalidate();
	}

	public int getCurrentItem() {
		// Rounding picks the nearest item while the wheel is between items, e.g. position 2.6
		// reports item 3.
		return normalize(Math.round(position));
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		// Re-applying the current item clamps or wraps the position to suit the new mode.
		setCurrentItem(getCurrentItem());
	}

	/** Text drawn right of the middle item, e.g. a unit. */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	/** Size in sp of the middle item; the other items are a little smaller. */
	public void setTextSize(int sp) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
		centerPaint.setTextSize(px);
		labelPaint.setTextSize(px * 0.8f);
		textPaint.setTextSize(px * 0.9f);
		// Each row is twice the text size, and onMeasure asks for VISIBLE_ITEMS rows.
		itemHeight = px * 2;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width fits the widest item plus two spare digit widths, plus the label if there is
		// one.
		int chars = adapter == null ? 4 : Math.max(2, adapter.getMaximumLength());
		float width = centerPaint.measureText("0") * (chars + 2) + (label == null ? 0 : labelPaint.measureText(label));
		setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, linePaint);
		canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, linePaint);
		int count = count();
		if (count == 0) {
			return;
		}
		// Starts four items above floor(position) and draws ten, e.g. position 2.3 draws items -2
		// to 7; a non-cyclic wheel skips those outside the list.
		int first = (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1;
		for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
			if (!cyclic && (i < 0 || i >= count)) {
				continue;
			}
			float y = cy + (i - position) * itemHeight;
			boolean center = Math.abs(i - position) < 0.5f;
			Paint paint = center ? centerPaint : textPaint;
			Paint.FontMetrics fm = paint.getFontMetrics();
			String text = adapter.getItem(normalize(i));
			// Subtracting half of ascent plus descent centres the glyphs vertically on y.
			canvas.drawText(text, cx, y - (fm.ascent + fm.descent) / 2, paint);
			if (center && label != null) {
				canvas.drawText(label, cx + centerPaint.measureText(text) / 2 + centerPaint.getTextSize() / 4,
						y - (fm.ascent + fm.descent) / 2, labelPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (count() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				scroller.forceFinished(true);
				lastY = event.getY();
				if (getParent() != null) {
					// Keeps an enclosing scroll container from taking over the drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Dragging down lowers position, bringing earlier items into the middle.
				position -= (event.getY() - lastY) / itemHeight;
				lastY = event.getY();
				if (!cyclic) {
					position = Math.max(0, Math.min(count() - 1, position));
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				velocityTracker.computeCurrentVelocity(1000);
				float vy = velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				// The scroller works in whole pixels, e.g. position 3.4 with itemHeight 64 starts
				// at 218.
				int start = Math.round(position * itemHeight);
				if (Math.abs(vy) > minFling) {
					// A cyclic wheel gets very wide bounds so a fling does not stop at an end; a
					// non-cyclic one stops between the first and last item.
					int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
					int max = cyclic ? Integer.MAX_VALUE / 2 : Math.round((count() - 1) * itemHeight);
					// Velocity is negated because a downward finger motion must decrease position.
					scroller.fling(0, start, 0, (int) -vy, 0, 0, min, max);
				} else {
					settle();
				}
				invalidate();
				break;
		}
		return true;
	}

	/** Scrolls the rest of the way to the nearest item. */
	private void settle() {
		int start = Math.round(position * itemHeight);
		// With position 3.4 and itemHeight 64, start is 218 and end is 192, so it scrolls -26
		// pixels over 200 ms.
		int end = Math.round(Math.round(position) * itemHeight);
		if (start == end) {
			// Already on an item: normalizing wraps a cyclic position that ran past the list, e.g.
			// 12 with 10 items becomes 2.
			position = normalize(Math.round(position));
		} else {
			scroller.startScroll(0, start, 0, end - start, 200);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			position = scroller.getCurrY() / itemHeight;
			if (scroller.isFinished()) {
				// A fling that ends between items starts a second short scroll here; when that one
				// ends exactly on an item, settle only normalizes.
				settle();
			}
			invalidate();
		}
	}
}
