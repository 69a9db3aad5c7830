/*
 * Shows one map search result as a name line and an address line, each sized from the stored
 * text-size preference. The prefs field and both text views are never set in this class. So bind
 * works only on an instance whose subclass has created the preferences and has looked up the views
 * after inflation.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class LocationItemView extends FrameLayout{

    TextView            locationName;
    TextView            locationAddress;

    Prefs_              prefs;

    public LocationItemView(Context context) {
        super(context);
    }

    public LocationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(PoiItem location) {
        // The sizes are reapplied on every bind, so a changed preference takes effect the next
        // time an item is bound. 20 goes with the name and 16 with the address.
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), locationName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), locationAddress, 16);
        // A null title or snippet clears whatever text the view already holds.
        if (location.getTitle() != null) {
            locationName.setText(location.getTitle());
        } else {
            locationName.setText("");
        }
        if (location.getSnippet() != null) {
            locationAddress.setText(location.getSnippet());
        } else {
            locationAddress.setText("");
        }
    }
}
