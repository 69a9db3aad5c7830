/*
 * Chooses the first screen at launch. With a stored user name and password it logs in again and
 * opens the ride tab. Otherwise, or if that login fails, it opens the login screen. In every path
 * this activity finishes, so it is removed from the back stack.
 */
package com.xw.changba.bus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.xw.changba.bus.AppModel;
import com.xw.changba.bus.R;
import com.xw.changba.bus.api.ProgressSubscriber;
import com.xw.changba.bus.ui.misc.LoginActivity;
import com.xw.vehicle.mgr.common.bean.User;
import com.xw.vehicle.mgr.common.prefs.LoginInfoPrefs;
import com.xw.vehicle.mgr.common.prefs.UserInfoPrefs;

/**
 * 欢迎页(页面为空)
 */
public class WelcomeActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String user = LoginInfoPrefs.getInstance(this).getUserName();
        String psw = LoginInfoPrefs.getInstance(this).getPassword();
        // Both values must be non-empty; a null or empty one skips the network login entirely.
        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(psw)) {
            login(user, psw);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

    }

    public void login(String user, String psw) {
        AppModel.model().login(user, psw, new ProgressSubscriber<User>(this, getString(R.string.network_loading_hint)) {

            @Override
            public void onNext(User user) {
                // The returned user is persisted before MainActivity starts.
                UserInfoPrefs.getInstance(getApplicationContext()).saveUser(user);
                startActivity(MainActivity.actionRideView(WelcomeActivity.this));
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // Base error handling runs first, and then the login screen replaces this one.
                super.onError(e);
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                finish();
            }

        });
    }


}
