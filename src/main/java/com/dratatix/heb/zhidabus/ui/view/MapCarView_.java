/*
 * Subclass that inflates layout_map_car into MapCarView. Each constructor registers the view with
 * a private notifier through init_. The first onFinishInflate inflates the layout and triggers
 * onViewChanged, which fills the icon field. build calls onFinishInflate itself, so a marker
 * created in code is complete when build returns.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dratatix.heb.zhidabus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MapCarView_ extends MapCarView
        implements HasViews, OnViewChangedListener {

    /**
     * Prevents the layout from being inflated twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MapCarView_(Context context) {
        super(context);
        init_();
    }

    public MapCarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MapCarView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Runs onFinishInflate because views created in code do not receive that call from the layout
     * inflater.
     */
    public static MapCarView build(Context context) {
        MapCarView_ instance_ = new MapCarView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static MapCarView build(Context context, AttributeSet attrs) {
        MapCarView_ instance_ = new MapCarView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static MapCarView build(Context context, AttributeSet attrs, int defStyleAttr) {
        MapCarView_ instance_ = new MapCarView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_map_car, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps notifiers around the registration so that only this view's notifier receives it.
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
        // The parent's bind repeats this lookup, so the field is set either way.
        icon = (ImageView) hasViews.internalFindViewById(R.id.icon);
    }
}
