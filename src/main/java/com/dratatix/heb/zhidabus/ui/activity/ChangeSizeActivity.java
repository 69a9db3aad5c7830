/*
 * Lets the user pick one of three text sizes, stored in prefs.sysTxtSize as "m", "l" or "xl". On
 * open, the marker image for the stored size is shown and the title and right button are scaled to
 * it. Each of the three click handlers shows its marker, hides the other two, saves its value and
 * rescales the same two views.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_changesize)
public class ChangeSizeActivity extends BaseActivity {

    @ViewById
    ImageView  smallImg;
    @ViewById
    ImageView mediumImg;
    @ViewById
    ImageView bigImg;

    @Pref
    Prefs_ prefs;

    @AfterViews
    void afterViews() {
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
        setTitleText(R.string.text_size);

        // No default branch: a stored value other than the three listed leaves all marker
        // visibility untouched.
        switch (prefs.sysTxtSize().get()) {
            case "m":
                smallImg.setVisibility(View.VISIBLE);
                bigImg.setVisibility(View.GONE);
                mediumImg.setVisibility(View.GONE);
                break;

            case "l":
                smallImg.setVisibility(View.GONE);
                bigImg.setVisibility(View.GONE);
                mediumImg.setVisibility(View.VISIBLE);
                break;

            case "xl":
                smallImg.setVisibility(View.GONE);
                bigImg.setVisibility(View.VISIBLE);
                mediumImg.setVisibility(View.GONE);
                break;
        }
    }

    @Click
    void small() {
        smallImg.setVisibility(View.VISIBLE);
        bigImg.setVisibility(View.GONE);
        mediumImg.setVisibility(View.GONE);
        // The saved value applies at once only to the title and right button here; other screens
        // apply it when they read the preference.
        prefs.sysTxtSize().put("m");
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
    }

    @Click
    void medium() {
        smallImg.setVisibility(View.GONE);
        bigImg.setVisibility(View.GONE);
        mediumImg.setVisibility(View.VISIBLE);
        prefs.sysTxtSize().put("l");
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
    }

    @Click
    void big() {
        smallImg.setVisibility(View.GONE);
        bigImg.setVisibility(View.VISIBLE);
        mediumImg.setVisibility(View.GONE);
        prefs.sysTxtSize().put("xl");
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), titleName, 20);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), rightBtn, 14);
    }

}
