/*
 * Shows a row of four star images, three of them filled at first, and reports each change in the
 * filled count to an optional listener. init builds the stars. onTouchEvent turns the finger's raw
 * x into a count with getTouchStarCount and hands it to setCount, which clamps it and calls
 * updateStarViews to repaint and notify. onInterceptTouchEvent claims every gesture, so events
 * land in onTouchEvent rather than on the star views.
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

/**
 * 选择星级（橘黄色）
 */
public class YellowRatingBar extends FrameLayout implements View.OnClickListener {
    private Context mContext = null;
    private Drawable mFillDrawable = null;
    private Drawable mEmptyDrawable = null;
    /**
     * Star count: the array and every loop over the stars use it, and getTouchStarCount can return
     * up to mMaxCount + 1 before clamping.
     */
    private int mMaxCount = 4;
    private int mCount = 3;
    private boolean mTouchRating = true;
    private boolean mClickRating = true;
    private LinearLayout mRootLayout;
    private ImageView[] mImageViews = null;
    private float mOldX = 0;
    private float mOldY = 0;
    private int mOldStarCount = 0;
    /**
     * Optional listener that updateStarViews calls after each repaint with the new count. It can
     * only be set after construction, so the repaint inside createStarViews runs before any
     * listener exists.
     */
    private OnRatingChangeListener mChangeListener = null;


    public YellowRatingBar(Context context) {
        super(context);
        init(context);
    }

    public YellowRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YellowRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface OnRatingChangeListener {
        void onChange(int count);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.mChangeListener = listener;
    }

    void init(Context context) {
        mContext = context;
        mFillDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_star_sel);
        mEmptyDrawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_star_nor);
        mRootLayout = new LinearLayout(mContext);
        addView(mRootLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        createStarViews();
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
            // An index tag that onClick adds one to, so the first star rates 1.
            iv.setTag(i);
            iv.setImageDrawable(mFillDrawable);
            // Weight 1 with zero width gives each of the four stars a quarter of the row.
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
            // An mCount of 2 fills indexes 0 and 1 and empties indexes 2 and 3.
            mImageViews[i].setImageDrawable(i < mCount ? mFillDrawable : mEmptyDrawable);
        }
        if (mChangeListener != null) {
            // After construction this runs only from setCount when the value has changed, so
            // repeated taps on the same star fire no callback.
            mChangeListener.onChange(getCount());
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
                // Consuming ACTION_DOWN makes this view receive the moves and the release of the
                // same gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchRating) {//允许滑动
                    float diff_x = event.getX() - mOldX;
                    float diff_y = event.getY() - mOldY;
                    // Measured from the previous sample rather than from the down point, because
                    // mOldX and mOldY are refreshed after each move.
                    int move = (int) Math.round(Math.sqrt(Math.pow(diff_x, 2) + Math.pow(diff_y, 2)));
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
        // Starts at 1 and adds one for each star whose right edge plus right margin lies left of
        // the raw x. With four 90-pixel stars starting at screen x 0, a touch at 100 passes only
        // the edge at 90, giving 2.
        int count = 1;
        float x = event.getRawX();
        for (int i = 0; i < mMaxCount; i++) {
            Rect rect = new Rect();
            View child = getStarView(i);
            child.getGlobalVisibleRect(rect);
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
        // Clamps into 0..4 here, so 5 becomes 4. An equal value returns without repainting or
        // notifying.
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

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes all touch gestures to onTouchEvent rather than to the star
        // ImageViews.
        return true;
    }
}
