/*
 * Shows the stored account phone and nickname from preferences; clicks on two views open the order
 * and security screens.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_taxi_account)
public class TaxiAccountActivity extends BaseActivity {

    @ViewById
    public TextView user_account_phone,user_account_name;

    @Pref
    Prefs_ prefs;

    @AfterViews
    void afterViews(){
        this.setTitleText("个人中心");

        String user_phone = prefs.userAccount().get();
        String nick_name = prefs.nickName().get();
        // Null or empty preference values leave the layout's default text in place.
        if(nick_name != null && !"".equals(nick_name)){
            user_account_name.setText(nick_name);
            user_account_name.setText(nick_name);
        }
        if(user_phone != null && !"".equals(user_phone)){
            user_account_phone.setText(user_phone);
        }
    }

    /**
     * Bound to the view with id order_rt by TaxiAccountActivity_; each click starts a new
     * TaxiOrderActivity_.
     */
    @Click
    void order_rt(){
        TaxiOrderActivity_
                .intent(this)
                .start();
    }

    @Click
    void security_rt(){
        TaxiSecurityActivity_
                .intent(this)
                .start();
    }
}
