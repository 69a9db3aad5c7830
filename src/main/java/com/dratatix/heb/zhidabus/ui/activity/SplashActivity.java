package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

/**
 * 启动页: shows the logo for a moment, then opens the home screen.
 */
public class SplashActivity extends Activity {

    private static final long SHOW_MILLIS = 1500;

    void afterViews() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, SHOW_MILLIS);
    }
}
