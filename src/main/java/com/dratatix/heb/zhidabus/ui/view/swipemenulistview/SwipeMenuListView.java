/*
 * Wraps the screen's adapter so that every row view becomes a Row holding the adapter's view at
 * full width, with the menu buttons laid out just past its right edge; opening a row only scrolls
 * that Row right by up to the menu's width. ACTION_DOWN records the start point and row. A move
 * counts as a swipe once it passes the touch slop and is more horizontal than vertical, and from
 * then on it drags the row instead of letting ListView scroll. On release the row snaps open or
 * shut, and openRow tracks the open row, which a touch on any other row closes.
 */
package com.dratatix.heb.zhidabus.ui.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows slide left under a horizontal swipe to reveal the buttons of a SwipeMenu
 * (built by the SwipeMenuCreator). A row released past half its menu width stays open; tapping
 * a button calls OnMenuItemClickListener with (position, menu, index) and closes the row unless
 * the listener returns true. Only one row is open at a time.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Return true to leave the row open after the click; returning false, or having no listener,
     * closes it.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private final int touchSlop;
    private float downX, downY;
    /**
     * The touched row's scroll at ACTION_DOWN, so dragging an already open row starts from its
     * open offset instead of jumping back to 0.
     */
    private int scrollXAtDown;
    /**
     * touchRow is the row under the current gesture, or null when the touch is not on a Row;
     * openRow is the row left open, or null.
     */
    private Row touchRow, openRow;
    /**
     * Set from the move that starts a swipe until ACTION_UP or ACTION_CANCEL; while it is set,
     * moves drag touchRow and touchDown ignores new downs.
     */
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        onSwipeListener = listener;
    }

    /** The adapter is wrapped so each row sits in front of its menu; getAdapter() returns the wrapper. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Rows with clickable children take the touch first; a horizontal move is taken back here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded here as well, because a child that consumes the down event keeps it from
            // reaching onTouchEvent.
            touchDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalMove(ev)) {
            // Returning true takes the rest of the gesture from the child, which receives
            // ACTION_CANCEL, and sends later events to onTouchEvent, where the swipe starts.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isHorizontalMove(ev)) {
                    swiping = true;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeStart(touchRow.position);
                    }
                    // A copy of this event turned into ACTION_CANCEL is fed to ListView so that it
                    // abandons what it was tracking for the gesture, such as a pressed row or a
                    // pending click, before the row moves.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // The offset is the start scroll plus how far the finger moved left. For
                    // example, a closed row touched at x 500 and now at x 380 gives slideTo(120);
                    // a move to the right gives a negative offset, which slideTo clamps to 0.
                    touchRow.slideTo((int) (scrollXAtDown + downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Snaps at half the menu width: with a 300 px menu, a release at scroll 200
                    // opens to 300 and a release at 120 closes to 0. An empty menu has width 0 and
                    // never opens.
                    boolean open = touchRow.getScrollX() > touchRow.menuWidth() / 2;
                    touchRow.slideTo(open ? touchRow.menuWidth() : 0);
                    openRow = open ? touchRow : null;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchRow.position);
                    }
                    return true;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && touchRow != null && touchRow == openRow) {
                    // A tap on the open row's content closes it instead of clicking the item.
                    touchRow.slideTo(0);
                    openRow = null;
                    // The changed action makes ListView's own handling below cancel the press
                    // rather than perform the item click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void touchDown(MotionEvent ev) {
        if (swiping) {
            return;
        }
        downX = ev.getX();
        downY = ev.getY();
        // pointToPosition gives INVALID_POSITION when the point is on no item, and getChildAt then
        // returns null for the out-of-range index; header views are not Rows either, so in both
        // cases touchRow is null.
        int position = pointToPosition((int) downX, (int) downY);
        View child = getChildAt(position - getFirstVisiblePosition());
        touchRow = child instanceof Row ? (Row) child : null;
        // Any new touch that is not on the open row closes it, so at most one row stays open.
        if (openRow != null && openRow != touchRow) {
            openRow.slideTo(0);
            openRow = null;
        }
        scrollXAtDown = touchRow == null ? 0 : touchRow.getScrollX();
    }

    private boolean isHorizontalMove(MotionEvent ev) {
        // For example, with a slop of 16 px, a move of dx 20 and dy 10 is a swipe, while dx 20 and
        // dy 30 is left to the list as vertical scrolling.
        float dx = Math.abs(ev.getX() - downX);
        return touchRow != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    /** A row: the adapter's view at full width with the menu laid out just beyond its right edge. */
    private class Row extends FrameLayout {
        final View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        /**
         * Adapter position of the current binding, rewritten by MenuAdapter.getView each time the
         * Row is reused; the button listeners read it at click time.
         */
        int position;

        Row(View content, SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                menuView.addView(button(items.get(i), i));
            }
            addView(content);
            addView(menuView);
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        private View button(SwipeMenuItem item, final int index) {
            TextView b = new TextView(getContext());
            b.setGravity(Gravity.CENTER);
            b.setText(item.getTitle());
            b.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            b.setTextColor(item.getTitleColor());
            if (item.getBackground() != 0) {
                b.setBackgroundResource(item.getBackground());
            }
            b.setLayoutParams(new LinearLayout.LayoutParams(
                    item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        slideTo(0);
                        if (openRow == Row.this) {
                            openRow = null;
                        }
                    }
                }
            });
            return b;
        }

        int menuWidth() {
            return menuView.getMeasuredWidth();
        }

        void slideTo(int x) {
            // Clamped to the range 0 to menuWidth, so the content can neither move right of its
            // home position nor move past the menu's full width.
            scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The content gets exactly the list's width and its natural height; the menu then gets
            // its natural width and exactly that height. The Row reports the list width, so the
            // menu adds no width.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            // The menu sits outside the Row's bounds, to the right of the content, and comes into
            // view only as scrollX moves the content left.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }

    /** Passes everything to the screen's adapter and puts each of its views into a Row. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row;
            // A recycled Row is kept only if the wrapped adapter reused its content view; if the
            // adapter returned a different view, a new Row with a new menu is built.
            if (convertView instanceof Row) {
                row = (Row) convertView;
                View content = adapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row = newRow(content);
                }
                // A recycled row may have been left open, so it is shown closed for its new
                // position.
                row.slideTo(0);
            } else {
                row = newRow(adapter.getView(position, null, parent));
            }
            row.position = position;
            return row;
        }

        private Row newRow(View content) {
            SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) {
                // Called for each new Row, so every Row gets its own SwipeMenu; with no creator
                // the menu is empty and the row cannot open.
                menuCreator.create(menu);
            }
            return new Row(content, menu);
        }

        @Override public ListAdapter getWrappedAdapter() { return adapter; }
        @Override public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return adapter.isEnabled(position); }
        @Override public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
        @Override public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }
        @Override public int getCount() { return adapter.getCount(); }
        @Override public Object getItem(int position) { return adapter.getItem(position); }
        @Override public long getItemId(int position) { return adapter.getItemId(position); }
        @Override public boolean hasStableIds() { return adapter.hasStableIds(); }
        @Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }
        @Override public int getViewTypeCount() { return adapter.getViewTypeCount(); }
        @Override public boolean isEmpty() { return adapter.isEmpty(); }
    }
}
