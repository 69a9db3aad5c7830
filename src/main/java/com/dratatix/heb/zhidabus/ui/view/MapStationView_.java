/*
 * Subclass that inflates layout_map_station into MapStationView. Each constructor calls init_ to
 * register the view with its own notifier. The first onFinishInflate inflates the layout and fires
 * the notifier, whose onViewChanged call assigns the index label. build calls onFinishInflate
 * directly, so a marker created in code can be bound as soon as build returns.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapStationView_ extends MapStationView
        implements HasViews, OnViewChangedListener {

    /**
     * Set once the layout is inflated, so later onFinishInflate calls only reach the superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MapStationView_(Context context) {
        super(context);
        init_();
    }

    public MapStationView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MapStationView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Views created in code get no onFinishInflate call from the layout inflater, so build makes
     * it to inflate the layout.
     */
    public static MapStationView build(Context context) {
        MapStationView_ instance_ = new MapStationView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static MapStationView build(Context context, AttributeSet attrs) {
        MapStationView_ instance_ = new MapStationView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static MapStationView build(Context context, AttributeSet attrs, int defStyleAttr) {
        MapStationView_ instance_ = new MapStationView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_map_station, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this view's notifier so that the registration attaches to it, then restores
        // whichever notifier was active before.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The parent's bind looks up the same label again, so it works whether or not this has
        // run.
        index = (TextView) hasViews.internalFindViewById(R.id.index);
    }
}
