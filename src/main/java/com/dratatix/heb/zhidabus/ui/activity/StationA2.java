package com.dratatix.heb.zhidabus.ui.activity;

import android.os.Bundle;

import com.dratatix.heb.zhidabus.R;

/**
 * Opened from ScenicActivity's first banner image (image1) while it shows image1_0. The intent
 * carries no extras, so the screen is the title bar over an empty body.
 */
public class StationA2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_a);
        setTitleText("旅游公交行");
    }
}
