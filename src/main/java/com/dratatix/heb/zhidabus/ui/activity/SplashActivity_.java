/*
 * Hooks the splash screen into the view-change mechanism. onCreate registers this instance during
 * init_, requests a window feature, runs the base onCreate and then sets activity_splash, which
 * fires onViewChanged. No views are bound; onViewChanged only calls afterViews, so the delayed
 * move to the next screen starts once the layout is in place.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dratatix.heb.zhidabus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_ extends SplashActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        {
            // Requested in init_, before super.onCreate and setContentView, because window
            // features cannot be requested after content has been added.
            requestWindowFeature(1);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This also runs again whenever any setContentView variant is called, and each such call
        // schedules another delayed start.
        afterViews();
    }

}
