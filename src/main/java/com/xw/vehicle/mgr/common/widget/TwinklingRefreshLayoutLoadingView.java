package com.xw.vehicle.mgr.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * The load-more footer of a TwinklingRefreshLayout: one line of text telling whether more pages
 * can be pulled up, are loading, or have all been loaded.
 */
public class TwinklingRefreshLayoutLoadingView extends FrameLayout implements IBottomView {

    private static final String HINT_MORE = "上拉加载更多";
    private static final String HINT_LOADING = "加载中...";
    private static final String HINT_NONE_MORE = "没有更多数据了";

    private final TextView tvHint;
    private boolean noneMoreData;

    public TwinklingRefreshLayoutLoadingView(Context context) {
        super(context);
        tvHint = new TextView(context);
        tvHint.setTextColor(0xFF888888);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tvHint.setPadding(0, pad, 0, pad);
        tvHint.setText(HINT_MORE);
        addView(tvHint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * More pages can be loaded again (after a refresh).
     */
    public void setHintMoreData() {
        noneMoreData = false;
        tvHint.setText(HINT_MORE);
    }

    /**
     * The last page has been loaded.
     */
    public void setHintNoneMoreData() {
        noneMoreData = true;
        tvHint.setText(HINT_NONE_MORE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void startAnim() {
        tvHint.setText(noneMoreData ? HINT_NONE_MORE : HINT_LOADING);
    }

    @Override
    public void onFinish() {
        tvHint.setText(noneMoreData ? HINT_NONE_MORE : HINT_MORE);
    }
}
