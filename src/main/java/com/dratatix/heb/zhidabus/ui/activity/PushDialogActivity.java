package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.ChangeTxtSizeUtil;
import com.dratatix.heb.zhidabus.util.Prefs_;

import java.util.ArrayList;

/**
 * Dialog-style screen for a push message: MyNotificationService starts it with the message's
 * "title" and "text" extras. The title falls back to the app name; confirm closes it.
 */
public class PushDialogActivity extends Activity {

    Prefs_ prefs;

    TextView text;

    /** The title and the confirm button, sized together at 18. */
    ArrayList<TextView> textViews18;

    void afterViews() {
        String title = getIntent().getStringExtra("title");
        for (TextView tv : textViews18) {
            if (tv.getId() == R.id.title) {
                tv.setText(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
            }
        }
        text.setText(getIntent().getStringExtra("text"));
        ChangeTxtSizeUtil.textViewsChange(prefs.sysTxtSize().get(), textViews18, 18);
        ChangeTxtSizeUtil.textviewChange(prefs.sysTxtSize().get(), text, 16);
    }

    void confirmBtn() {
        finish();
    }
}
