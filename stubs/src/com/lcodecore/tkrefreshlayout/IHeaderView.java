// Stand-in for TwinklingRefreshLayout's header-view contract (library not served).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    /** The view shown above the content while refreshing. */
    View getView();

    /** A refresh has started. */
    void startAnim();

    /** The refresh has finished; the view is about to be hidden. */
    void onFinish();
}
