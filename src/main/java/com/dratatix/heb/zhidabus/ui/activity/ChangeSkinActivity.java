/*
 * Lets the user pick one of three colour skins and keeps the choice in preferences. afterViews
 * reads the stored theme code and marks the matching option. The chosen icon gets its selected
 * image and the other two get their plain images, while one of img1, img2 and img3 is shown as the
 * marker. red, darkBlue and lightBlue apply the same marking, switch the skin through SkinManager
 * and store the new code, so afterViews can restore the choice on the next visit.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;
import com.zhy.changeskin.SkinManager;

public class ChangeSkinActivity extends BaseActivity
{
    ImageView red;
    ImageView darkBlue;
    ImageView lightBlue;
    ImageView img1;
    ImageView img2;
    ImageView img3;

    /**
     * Preference store assigned by the subclass before afterViews runs; it holds the text-size
     * setting and the theme code.
     */
    Prefs_ prefs;


    void afterViews(){
        setTitleText(R.string.change_skin);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),titleName,20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(),rightBtn,14);
        String theme = prefs.currentTheme().get();
        // Stored codes map as d to light blue, b to dark blue and r to red; any other value
        // matches no case and leaves the icons as the layout defines them.
        switch (theme){
            case "d":
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                red.setImageResource(R.mipmap.red);
                lightBlue.setImageResource(R.mipmap.default_sel);
                darkBlue.setImageResource(R.mipmap.db);
                break;
            case "b":
                img2.setVisibility(View.VISIBLE);
                img1.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                red.setImageResource(R.mipmap.red);
                lightBlue.setImageResource(R.mipmap.default1);
                darkBlue.setImageResource(R.mipmap.db_sel);
                break;
            case "r":
                img3.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                img1.setVisibility(View.GONE);
                red.setImageResource(R.mipmap.red_sel);
                lightBlue.setImageResource(R.mipmap.default1);
                darkBlue.setImageResource(R.mipmap.db);
                break;
        }
    }

    void red()
    {
        red.setImageResource(R.mipmap.red_sel);
        lightBlue.setImageResource(R.mipmap.default1);
        darkBlue.setImageResource(R.mipmap.db);
        // The skin name passed here ("red") differs from the code stored next ("r"); afterViews
        // reads only the code.
        SkinManager.getInstance().changeSkin("red");
        prefs.currentTheme().put("r");
        img3.setVisibility(View.VISIBLE);
        img2.setVisibility(View.GONE);
        img1.setVisibility(View.GONE);
    }

    void darkBlue()
    {
        red.setImageResource(R.mipmap.red);
        lightBlue.setImageResource(R.mipmap.default1);
        darkBlue.setImageResource(R.mipmap.db_sel);
        SkinManager.getInstance().changeSkin("db");
        prefs.currentTheme().put("b");
        img2.setVisibility(View.VISIBLE);
        img1.setVisibility(View.GONE);
        img3.setVisibility(View.GONE);
    }

    void lightBlue()
    {
        red.setImageResource(R.mipmap.red);
        lightBlue.setImageResource(R.mipmap.default_sel);
        darkBlue.setImageResource(R.mipmap.db);
        // Light blue is the no-skin state, so it removes any applied skin instead of naming one.
        SkinManager.getInstance().removeAnySkin();
        prefs.currentTheme().put("d");
        img1.setVisibility(View.VISIBLE);
        img2.setVisibility(View.GONE);
        img3.setVisibility(View.GONE);
    }

}
