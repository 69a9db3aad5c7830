/*
 * Card showing an icon and a label that, once bound to a start and an end coordinate, opens the
 * walking-route screen when its button is tapped. bind stores the context, the two points and the
 * display values. The click handler reads those same fields, so a tap does nothing until bind has
 * supplied both points. Layout inflation and view lookup happen in the IconWalkView_ subclass,
 * which must fill the annotated fields before bind is called.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.ui.activity.TransferWalkActivity_;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.layout_icon_walk)
public class IconWalkView extends FrameLayout {

    @ViewById
    ImageView icon;
    @ViewById
    ImageView iconSmall;
    @ViewById
    TextView text;

    /**
     * Both points stay null until bind sets them, and btnWalk ignores taps while either one is
     * null.
     */
    LatLonPoint startLatLng = null;
    LatLonPoint endLatLng = null;

    @Pref
    Prefs_ prefs;
    private Context mContext;

    public IconWalkView(Context context) {
        super(context);
    }

    public IconWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconWalkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Click
    void btnWalk() {
        if (startLatLng != null && endLatLng != null) {
            // Sends the two points as four double extras, the start as startLat/startLng and the
            // end as lat/lng, with request code 1001 to identify the result.
            TransferWalkActivity_.intent(mContext)
                    .extra("startLat", startLatLng.getLatitude())
                    .extra("startLng", startLatLng.getLongitude())
                    .extra("lat", endLatLng.getLatitude())
                    .extra("lng", endLatLng.getLongitude())
                    .startForResult(1001);
        }
    }

    public IconWalkView bind(Context context, int icon, String text, LatLonPoint startLatLng, LatLonPoint endLatLng) {
        mContext = context;
        // Applies the stored text-size preference to the label, passing 18, before the text is
        // set. prefs is created in the subclass constructor, so it exists by the time bind runs.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), this.text, 18);
        this.icon.setImageResource(icon);
        this.text.setText(text);
        this.startLatLng = startLatLng;
        this.endLatLng = endLatLng;
        return this;
    }

    /**
     * Reveals the small secondary icon and returns this, so it can be chained after bind.
     */
    public IconWalkView setEndView() {
        iconSmall.setVisibility(View.VISIBLE);
        return this;
    }

}
