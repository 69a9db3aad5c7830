package com.dratatix.heb.zhidabus.ui.view.plistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more. A header row (always list position 0, so item
 * positions run one ahead of the data) grows while the list is pulled down at its top; released
 * past its full height it starts a refresh. A footer row, shown after setPullLoadEnable(true),
 * starts a load when tapped or when the list is pulled up at its end. The screen reports the end
 * of either with onLoadFinish.
 */
public class PListView extends ListView {

    public interface PListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Finger travel per pixel of header growth. */
    private static final float DRAG_RATE = 1.8f;

    private PListViewListener listener;
    private TextView headerText, footerText;
    private int readyHeight;
    private int headerHeight;
    private float lastY, downY;
    private boolean pulling, pullLoadEnable, refreshing, loading;

    public PListView(Context context) {
        super(context);
        init(context);
    }

    public PListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        readyHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        LinearLayout header = new LinearLayout(context);
        header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setText("加载更多");
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout footer = new LinearLayout(context);
        footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, readyHeight));
        addFooterView(footer, null, false);
    }

    public void setPListViewListener(PListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Shows the refreshing header and asks the listener to refresh, unless a refresh runs. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setHeaderHeight(readyHeight);
        headerText.setText("正在刷新...");
        setSelection(0);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Ends a refresh or load: hides the header and resets the footer. */
    public void onLoadFinish() {
        refreshing = false;
        loading = false;
        setHeaderHeight(0);
        footerText.setText("加载更多");
    }

    private void startLoadMore() {
        if (loading || refreshing || !pullLoadEnable) {
            return;
        }
        loading = true;
        footerText.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        headerHeight = Math.max(0, height);
        headerText.getLayoutParams().height = headerHeight;
        headerText.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = ev.getRawY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0)) {
                    pulling = true;
                    setHeaderHeight((int) (headerHeight + dy / DRAG_RATE));
                    headerText.setText(headerHeight > readyHeight ? "松开刷新数据" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (headerHeight > readyHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    // The list saw no movement, so it gets a cancel instead of a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY - ev.getRawY() > readyHeight
                        && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
