/*
 * Shows one history entry as a single line: start address, a dash, then end address, with a known
 * region prefix removed from each side. The text size comes from the stored preference. prefs and
 * the text view are assigned by a subclass, so bind needs an inflated instance of that subclass.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.db.DBPBusHistoryModel;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class PBusHistoryItemView extends FrameLayout {

    TextView            history;

    Prefs_              prefs;

    public PBusHistoryItemView(Context context) {
        super(context);
    }

    public PBusHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PBusHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(DBPBusHistoryModel dbPBusHistoryModel) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), history, 12);
        // Each side is cleaned separately. An empty or null address becomes an empty string, so a
        // missing start address shows as " - " followed by the end address.
        history.setText(handleNameStr(dbPBusHistoryModel.getStartAddress()) + " - " + handleNameStr(dbPBusHistoryModel.getEndAddress()));
    }

    // Strips the country/province/city prefix from an address.
    private String handleNameStr(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // The longer prefix is tested first; testing the shorter one first would leave the leading
        // country part in place. For example, 中国黑龙江省哈尔滨市A路 becomes A路. replace removes every
        // occurrence of the prefix, not only a leading one.
        if (name.contains("中国黑龙江省哈尔滨市")) {
            return name.replace("中国黑龙江省哈尔滨市", "");
        }
        if (name.contains("黑龙江省哈尔滨市")) {
            return name.replace("黑龙江省哈尔滨市", "");
        }
        return name;
    }
}
