/*
 * A list row view that shows a model's news title at a text size scaled from the stored
 * preference. Its view fields and prefs are filled in by the GongGaoItemView_ subclass, so bind
 * and setBg work only on an instance built through that subclass after its layout is inflated.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.db.DBGongGaoModel;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class GongGaoItemView extends FrameLayout {
    public GongGaoItemView(Context context) {
        super(context);
    }

    public GongGaoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GongGaoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    TextView newsTitle,bottom;
    ImageView flag;
    View line;

    Prefs_ prefs;

    /**
     * Applies the stored text size setting with a base of 16 before setting the title, so a
     * recycled row picks up a changed preference on each bind.
     */
    public void bind(DBGongGaoModel item, int position) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),newsTitle, 16);
        newsTitle.setText(item.getNewsTitle());
        if (prefs.currentTheme().get().equals("d")){
        }else if(prefs.currentTheme().get().equals("r")){
        } else if(prefs.currentTheme().get().equals("b")){
        }
    }

    /**
     * textColor must be a color resource id because it is resolved through
     * getResources().getColor; the other three go straight to setBackgroundResource as resource
     * ids.
     */
    public void setBg(int textColor,int titleBg,int lineBg,int bottomBg){
        newsTitle.setTextColor(getResources().getColor(textColor));
        newsTitle.setBackgroundResource(titleBg);
        line.setBackgroundResource(lineBg);
        bottom.setBackgroundResource(bottomBg);

    }
}
