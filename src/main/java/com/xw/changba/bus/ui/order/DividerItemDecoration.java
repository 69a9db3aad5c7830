/*
 * Draws a flat coloured band after RecyclerView items and reserves matching space for each band.
 * The constructor converts the band thickness from dp to pixels once. getItemOffsets tells the
 * layout how much room to leave, and onDraw paints the bands into that room beneath the item
 * views.
 */
package com.xw.changba.bus.ui.order;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 自定义RecycleView分割线
 * 可纵向或者横向，带颜色
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    private int mOrientation = LinearLayoutManager.VERTICAL;//默认纵向分割线
    /**
     * Holds 14 dp until the constructor replaces it with pixels, for example 28 px at density 2.0.
     */
    private int mItemSize = 14;//默认每个分割line的宽度

    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        // Only the two LinearLayoutManager constants are accepted, and anything else throws.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mItemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mItemSize, context.getResources().getDisplayMetrics());

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.rgb(0xed, 0xed, 0xed));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Vertical mode draws both band sets, while horizontal mode draws only the band to the
        // right of each item.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    //vertical 分割线绘制
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band starts below the child's bottom margin. A child ending at y=200 with no
            // margin and a 28 px size gets a band from 200 to 228 across the padded width.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mItemSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
        drawHorizontal(c, parent);//同时绘制每项右侧的分割线
    }

    //horizontal 分割线绘制
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each band spans the padded height and starts after the child's right margin.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mItemSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Vertical mode reserves room on the right and bottom of every item, matching the two
            // band sets drawVertical paints. Horizontal mode reserves room only above each item.
            outRect.set(0, 0, mItemSize, mItemSize);
        } else {
            outRect.set(0, mItemSize, 0, 0);
        }
    }
}
