/*
 * Popup content for a map marker that shows a station name plus two optional sections. bind
 * applies the preferred text size, fills in the name, and shows each optional section only when
 * its string is non-empty, hiding it otherwise.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.layout_info_window)
public class InfoWindowView extends FrameLayout {

    @Pref
    Prefs_ prefs;
    @ViewById
    TextView stationName;
    @ViewById
    TextView detail;
    @ViewById
    RelativeLayout detailLayout;

    @ViewById
    RelativeLayout firstStationShowRl;

    @ViewById
    TextView firstStationMessageTv;


    public InfoWindowView(Context context) {
        super(context);
    }

    public InfoWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null and empty strings both hide their section, because TextUtils.isEmpty treats them alike.
     */
    public InfoWindowView bind(String title, String hide, String firstStationMessage) {
        // Both labels get the stored text-size preference with 14 passed. prefs comes from the
        // subclass constructor.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), stationName, 14);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), detail, 14);
        stationName.setText(title);
        if (TextUtils.isEmpty(hide)) {
            detailLayout.setVisibility(GONE);
        } else {
            detailLayout.setVisibility(VISIBLE);
            // Removes only the first " | " separator; for example " | 5 | 7" becomes "5 | 7".
            hide = hide.replaceFirst(" \\| ", "");
            detail.setText(hide);
        }
        if (TextUtils.isEmpty(firstStationMessage)) {
            firstStationShowRl.setVisibility(GONE);
        } else {
            firstStationShowRl.setVisibility(VISIBLE);
            firstStationMessageTv.setText(firstStationMessage);
        }
        return this;
    }

}
