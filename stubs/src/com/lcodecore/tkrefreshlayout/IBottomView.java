// Stand-in for TwinklingRefreshLayout's bottom-view contract (library not served).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    /** The view shown below the content while loading more. */
    View getView();

    /** Loading more has started. */
    void startAnim();

    /** Loading more has finished; the view is about to be hidden. */
    void onFinish();
}
