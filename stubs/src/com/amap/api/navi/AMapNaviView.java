// Stand-in for the AMap navigation SDK (not runnable here: the vendor navigator needs ARM-only native libraries).
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.amap.api.maps.MapView;

/** The navigation screen: a MapView on which AMapNavi draws the calculated route. */
public class AMapNaviView extends MapView {
    public AMapNaviView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override public void onCreate(Bundle state) {
        super.onCreate(state);
        AMapNavi.shownOn = this;
    }

    @Override public void onDestroy() {
        AMapNavi.viewDestroyed(this);
        super.onDestroy();
    }

    /** North-up or heading-up: the stand-in map is always north-up. */
    public void setNaviMode(int mode) { }
}
