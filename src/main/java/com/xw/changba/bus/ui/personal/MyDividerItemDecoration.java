package com.xw.changba.bus.ui.personal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider drawable under each child (vertical) or to the right of each child
 * (horizontal). The same amount of space is reserved in getItemOffsets.
 */
public class MyDividerItemDecoration extends DividerItemDecoration {

    /**
     * These values match the 0 and 1 used by LinearLayoutManager and DividerItemDecoration for
     * horizontal and vertical.
     */
    public static final int VERTICAL_LIST = 1;
    public static final int HORIZONTAL_LIST = 0;
    private Drawable mDivider;
    private int mOrientation;
    private final Context mContext;

    /**
     * Creates a divider {@link RecyclerView.ItemDecoration} that can be used with a
     * {@link android.support.v7.widget.LinearLayoutManager}.
     *
     * @param context     Current context, it will be used to access resources.
     * @param orientation Divider orientation. Should be {@link #HORIZONTAL_LIST} or {@link #VERTICAL_LIST}.
     */
    public MyDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        mContext = context;
        setOrientation(orientation);
    }

    /**
     * Sets the {@link Drawable} for this divider.
     *
     * @param resId Resource id of the drawable that should be used as a divider.
     */
    public void setDivider(int resId) {
        // mDivider is only set here, and onDraw and getItemOffsets dereference it. setDivider must
        // therefore run before the decoration is attached to a RecyclerView.
        mDivider = mContext.getResources().getDrawable(resId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * Sets the orientation for this divider. This should be called if
     * {@link android.support.v7.widget.RecyclerView.LayoutManager} changes orientation.
     *
     * @param orientation {@link #HORIZONTAL_LIST} or {@link #VERTICAL_LIST}
     */
    @Override
    public void setOrientation(int orientation) {
        // Only 0 or 1 is accepted; any other value throws.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // Inset by the parent's padding so the divider spans only the content width.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The divider starts at the child's bottom edge plus its margin, plus the rounded
            // translation so it follows items while they animate. Example: bottom 200, margin 8,
            // translationY 3.4 gives top 211; with an intrinsic height of 2, bottom is 213.
            final int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Same as the vertical case, but along x: right edge plus right margin plus rounded
            // translationX.
            final int left = child.getRight() + params.rightMargin +
                    Math.round(ViewCompat.getTranslationX(child));
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
