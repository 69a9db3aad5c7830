// Stand-in for TwinklingRefreshLayout's SinaRefreshView header (library not served): a text line that tells the refresh state.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class SinaRefreshView extends FrameLayout implements IHeaderView {
    private final TextView text;

    /**
     * Shows only a text line, without the arrow and spinner images of the library's
     * SinaRefreshView.
     */
    public SinaRefreshView(Context context) {
        super(context);
        text = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        text.setText("下拉刷新");
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public FrameLayout getView() {
        return this;
    }

    @Override
    public void startAnim() {
        text.setText("正在刷新...");
    }

    @Override
    public void onFinish() {
        text.setText("刷新完成");
    }
}
