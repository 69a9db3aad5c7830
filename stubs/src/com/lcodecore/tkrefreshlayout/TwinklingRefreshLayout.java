// Stand-in for TwinklingRefreshLayout (library not served): a FrameLayout whose refresh and load-more start with startRefresh()/startLoadMore() and end with finishRefreshing()/finishLoadmore().
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Unlike the library, this stub has no drag or overscroll gesture, so a refresh or load-more
 * begins only when code calls startRefresh() or startLoadMore().
 */
public class TwinklingRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh(TwinklingRefreshLayout refreshLayout);

        void onLoadMore(TwinklingRefreshLayout refreshLayout);
    }

    private IHeaderView header;
    private IBottomView bottom;
    private OnRefreshListener listener;
    private boolean enableRefresh = true, enableLoadmore = true, refreshing, loading;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeaderView(IHeaderView header) {
        if (this.header != null) removeView(this.header.getView());
        this.header = header;
        place(header == null ? null : header.getView(), Gravity.TOP, refreshing);
    }

    public void setBottomView(IBottomView bottom) {
        if (this.bottom != null) removeView(this.bottom.getView());
        this.bottom = bottom;
        place(bottom == null ? null : bottom.getView(), Gravity.BOTTOM, loading);
    }

    private void place(View v, int gravity, boolean shown) {
        if (v == null) return;
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        v.setVisibility(shown ? VISIBLE : GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Shows the header and asks the listener to refresh, unless disabled or already busy. */
    public void startRefresh() {
        if (!enableRefresh || refreshing || loading) return;
        refreshing = true;
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
            header.startAnim();
        }
        if (listener != null) listener.onRefresh(this);
    }

    /** Shows the bottom view and asks the listener for more, unless disabled or already busy. */
    public void startLoadMore() {
        if (!enableLoadmore || refreshing || loading) return;
        loading = true;
        if (bottom != null) {
            bottom.getView().setVisibility(VISIBLE);
            bottom.startAnim();
        }
        if (listener != null) listener.onLoadMore(this);
    }

    public void finishRefreshing() {
        if (!refreshing) return;
        refreshing = false;
        if (header != null) {
            header.onFinish();
            header.getView().setVisibility(GONE);
        }
    }

    public void finishLoadmore() {
        if (!loading) return;
        loading = false;
        if (bottom != null) {
            bottom.onFinish();
            bottom.getView().setVisibility(GONE);
        }
    }
}
