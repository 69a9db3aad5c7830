package com.dratatix.heb.zhidabus.ui.activity;

import android.os.Bundle;

import com.dratatix.heb.zhidabus.R;

/**
 * Opened from ScenicActivity's custom-route button (btn) once spots are checked. The intent
 * carries no extras, so the screen is the title bar over an empty body.
 */
public class StationA1 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_a);
        setTitleText("定制路线");
    }
}
