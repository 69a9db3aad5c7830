/*
 * Adds AndroidAnnotations view wiring to TripItemView. Constructors create the Prefs_ instance and
 * register the view with its own notifier. onFinishInflate inflates item_trip into this view once,
 * then fires the notifier so that onViewChanged assigns the six TextView fields that bind writes
 * to. Code that creates the row directly should use a build factory, which triggers that inflation
 * before returning.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TripItemView_ extends TripItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflation so that repeated onFinishInflate calls neither re-inflate the
     * layout nor re-bind the fields.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TripItemView_(Context context) {
        super(context);
        init_();
    }

    public TripItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TripItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate itself because the framework does so only for XML-inflated views;
     * without this call the fields used by bind would stay null.
     */
    public static TripItemView build(Context context) {
        TripItemView_ instance = new TripItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_trip, this);
            // Calls onViewChanged on the registered listener, this view, now that the children
            // exist.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous current notifier is saved and restored around the registration, so only
        // this instance's notifier receives the listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static TripItemView build(Context context, AttributeSet attrs) {
        TripItemView_ instance = new TripItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TripItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TripItemView_ instance = new TripItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null here, and bind would then throw a NullPointerException on that
        // field.
        planNoTv = ((TextView) hasViews.internalFindViewById(R.id.planNoTv));
        tripNumTv = ((TextView) hasViews.internalFindViewById(R.id.tripNumTv));
        startStationTv = ((TextView) hasViews.internalFindViewById(R.id.startStationTv));
        endStationTv = ((TextView) hasViews.internalFindViewById(R.id.endStationTv));
        tripPriceTv = ((TextView) hasViews.internalFindViewById(R.id.tripPriceTv));
        sendTimeTv = ((TextView) hasViews.internalFindViewById(R.id.sendTimeTv));
    }

}
