/*
 * Binds the trip booking screen around its base. onCreate makes this instance's notifier current
 * while init_ creates prefs, registers the listener and obtains fc. It then runs the base
 * onCreate, restores the notifier and sets activity_trip_reserve. That call fires onViewChanged,
 * which assigns the list and the empty image and then calls afterViews, so the bookings load only
 * after both views exist.
 */
package com.dratatix.heb.zhidabus.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.controller.FinderController_;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Companion of TripActivity (@EActivity(R.layout.activity_trip_reserve)): injects prefs, binds the
 * booking list and the empty image, then runs afterViews. fc carries no @Bean in the base, but
 * afterViews loads the bookings through it, so it is injected here like every other screen's fc.
 */
public final class TripActivity_ extends TripActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this swap makes it land
        // on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_trip_reserve);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: tripListTv is cast to ListView at its assignment, so a view of another
        // class under that id throws ClassCastException there.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate so that afterViews, run later from setContentView, already has
        // fc.
        fc = FinderController_.getInstance_(this);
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

    public static TripActivity_.IntentBuilder_ intent(Context context) {
        return new TripActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tripListTv = ((ListView) hasViews.internalFindViewById(R.id.tripListTv));
        // Both fields are assigned before afterViews; a layout lacking either id leaves that field
        // null.
        empty = ((ImageView) hasViews.internalFindViewById(R.id.empty));
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<TripActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, TripActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                // An Activity caller gets the outcome in onActivityResult under requestCode; any
                // other context starts the screen without one.
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Allows chaining a transition after the start.
            return new PostActivityStarter(context);
        }
    }
}
