/*
 * Shows one news headline and offers a way to restyle the row's title, divider and bottom strip.
 * bind sets the title size from the stored text-size preference and then sets the title text.
 * setBg recolours the title and swaps three backgrounds. The views and prefs are assigned only by
 * a subclass after inflation, so both methods need an inflated instance.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.model.db.DBNewsModel;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

public class NewsItemView extends FrameLayout {

    TextView          newsTitle;
    TextView          bottom;
    ImageView         flag;
    View              line;

    Prefs_            prefs;

    public NewsItemView(Context context) {
        super(context);
    }

    public NewsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(DBNewsModel newsModel, int position) {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), newsTitle, 16);
        newsTitle.setText(newsModel.getNewsTitle());
        if (prefs.currentTheme().get().equals("d")) {
        } else if (prefs.currentTheme().get().equals("r")) {
        } else if (prefs.currentTheme().get().equals("b")) {
        } else {
        }
    }

    /**
     * The first argument is a colour resource id resolved through the resources, and the other
     * three are background resource ids applied directly. The parameter named newsTitle is an id,
     * not the field of the same name, which is why the view is reached through this.newsTitle.
     */
    public void setBg(int textId, int newsTitle, int line, int bottom) {
        this.newsTitle.setTextColor(getResources().getColor(textId));
        this.newsTitle.setBackgroundResource(newsTitle);
        this.line.setBackgroundResource(line);
        this.bottom.setBackgroundResource(bottom);
    }

}
