/*
 * AndroidAnnotations subclass that inflates R.layout.item_custom_bus_line into the view and binds
 * the six TextView fields that bind writes. Construction only registers the view as a listener on
 * its own notifier; the layout and fields arrive when onFinishInflate first runs, either through
 * build or through the framework after XML inflation. Unlike the other item views here, it creates
 * no preference store.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dratatix.heb.zhidabus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomBusLineItemView_ extends CustomBusLineItemView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so later calls skip inflation and field lookup but still
     * reach super.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; notifyViewChanged on it calls back onViewChanged on this view, the
     * listener that init_ registers.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomBusLineItemView_(Context context) {
        super(context);
        init_();
    }

    public CustomBusLineItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CustomBusLineItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static CustomBusLineItemView build(Context context) {
        CustomBusLineItemView_ instance = new CustomBusLineItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_custom_bus_line, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier it displaced, which is put back at once, so
        // registration in this constructor does not reach other views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups run against this view's own children, which is why inflation must happen before
        // notifyViewChanged.
        return (T) findViewById(id);
    }

    public static CustomBusLineItemView build(Context context, AttributeSet attrs) {
        CustomBusLineItemView_ instance = new CustomBusLineItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomBusLineItemView build(Context context, AttributeSet attrs, int defStyle) {
        CustomBusLineItemView_ instance = new CustomBusLineItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        planNoTv = hasViews
                .internalFindViewById(R.id.planNoTv);
        tripNumTv = hasViews
                .internalFindViewById(R.id.tripNumTv);
        startStationTv = hasViews
                .internalFindViewById(R.id.startStationTv);
        endStationTv = hasViews
                .internalFindViewById(R.id.endStationTv);
        tripPriceTv = hasViews
                .internalFindViewById(R.id.tripPriceTv);
        sendTimeTv = hasViews
                .internalFindViewById(R.id.sendTimeTv);
    }
}
