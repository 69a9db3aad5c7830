/*
 * Draws a row of star images and keeps a filled-star count that taps and drags change. The
 * constructors call init, which loads both drawables and builds one equal-width ImageView per
 * star. updateStarViews paints star i filled when i is below mCount. Because onInterceptTouchEvent
 * claims every gesture, onTouchEvent maps the finger's raw x to a count with getTouchStarCount and
 * passes it to setCount, which clamps and stores it.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratatix.heb.zhidabus.R;

public class RatingBar extends FrameLayout implements View.OnClickListener {
    private Context mContext = null;
    private Drawable mFillDrawable = null;
    private Drawable mEmptyDrawable = null;
    private int mMaxCount = 5;
    /**
     * Filled-star count, kept within 0..mMaxCount by setCount; it starts with every star filled.
     */
    private int mCount = 5;
    private boolean mTouchRating = true;
    private boolean mClickRating = true;
    private LinearLayout mRootLayout;
    private ImageView[] mImageViews = null;
    /**
     * Last touch position, refreshed after every move, so the slop test measures the distance
     * between consecutive samples rather than from the down point.
     */
    private float mOldX = 0;
    private float mOldY = 0;
    private int mOldStarCount = 0;

    public RatingBar(Context context) {
        super(context);
        init(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        mContext = context;
        mFillDrawable = ContextCompat.getDrawable(mContext, R.mipmap.star_sel2);
        mEmptyDrawable = ContextCompat.getDrawable(mContext, R.mipmap.star_nor);
        mRootLayout = new LinearLayout(mContext);
        addView(mRootLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs last because it sets the loaded drawables on the stars it adds to mRootLayout.
        createStarViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends every event of a gesture to this view's onTouchEvent instead of to
        // the star ImageViews.
        return true;
    }

    /**
     * 创建星星
     */
    private void createStarViews() {
        if (mRootLayout.getChildCount() > 0) {
            mRootLayout.removeAllViews();
        }
        LinearLayout.LayoutParams lp;
        mImageViews = new ImageView[mMaxCount];
        for (int i = 0; i < mMaxCount; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setOnClickListener(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The tag holds the zero-based index, and onClick adds one to it, so tapping the third
            // star (tag 2) gives a count of 3.
            iv.setTag(i);
            iv.setImageDrawable(mFillDrawable);
            // Zero width with weight 1 splits the row evenly, so with five stars each one takes a
            // fifth of the width.
            lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.gravity = Gravity.CENTER;
            mRootLayout.addView(iv, lp);
            mImageViews[i] = iv;
        }
        updateStarViews();
    }

    /**
     * 更新星星的状态
     */
    void updateStarViews() {
        for (int i = 0; i < mMaxCount; i++) {
            // With mCount 3 and five stars, indexes 0 to 2 get the filled drawable and indexes 3
            // to 4 get the empty one.
            mImageViews[i].setImageDrawable(i < mCount ? mFillDrawable : mEmptyDrawable);
        }
    }

    /**
     * 单击星星更改状态
     */
    @Override
    public void onClick(View v) {
        int count = (int) v.getTag() + 1;
        setCount(count);
    }

    /**
     * 触摸星星
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOldX = event.getX();
                mOldY = event.getY();
                mOldStarCount = getTouchStarCount(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchRating) {//允许滑动
                    float diff_x = event.getX() - mOldX;
                    float diff_y = event.getY() - mOldY;
                    int move = (int) Math.round(Math.sqrt(Math.pow(diff_x, 2) + Math.pow(diff_y, 2)));
                    // The distance is rounded to whole pixels, so a move of 3 by 4 gives 5. Moves
                    // shorter than the touch slop leave the count unchanged, which filters out
                    // jitter.
                    if (move >= ViewConfiguration.getTouchSlop()) {
                        int count = getTouchStarCount(event);
                        setCount(count);
                    }
                }
                mOldX = event.getX();
                mOldY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if(mClickRating) {//允许点击
                    int count = getTouchStarCount(event);
                    //抬起时当前区域和按下时一样,防止在星星间划动
                    if(count == mOldStarCount) {
                        setCount(count);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * 获取触摸位置星星数量
     */
    private int getTouchStarCount(MotionEvent event) {
        // Counts the stars lying wholly left of the finger, plus one for the star under it. With
        // five 100-pixel stars starting at screen x 0, a raw x of 250 passes the right edges at
        // 100 and 200, giving 3. Results range from 1 to mMaxCount + 1, and setCount clamps the
        // upper case, so a touch never yields 0.
        int count = 1;
        float x = event.getRawX();
        for (int i = 0; i < mMaxCount; i++) {
            Rect rect = new Rect();
            View child = getStarView(i);
            child.getGlobalVisibleRect(rect);
            // The cast holds because the stars were added with LinearLayout.LayoutParams, which is
            // a MarginLayoutParams subclass.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            if (x > rect.right + lp.rightMargin) {
                count++;
            }
        }
        return count;
    }

    private View getStarView(int index) {
        return mRootLayout.getChildAt(index);
    }

    public void setCount(int count) {
        // Clamps into 0..mMaxCount, so 7 becomes 5 and -2 becomes 0. An unchanged result returns
        // before redrawing.
        int temp = Math.max(0, Math.min(mMaxCount, count));
        if (temp == mCount) {
            return;
        }
        mCount = temp;
        updateStarViews();
    }

    public int getCount() {
        return mCount;
    }

    public boolean ismTouchRating() {
        return mTouchRating;
    }

    public void setmTouchRating(boolean mTouchRating) {
        this.mTouchRating = mTouchRating;
    }

    public boolean ismClickRating() {
        return mClickRating;
    }

    /**
     * Turns tap-to-rate on release on or off. Only the ACTION_UP branch reads this flag; onClick
     * does not.
     */
    public void setmClickRating(boolean mClickRating) {
        this.mClickRating = mClickRating;
    }
}
