/*
 * Subclass that inflates layout_transit_station into itself and assigns the parent's child views
 * through the AndroidAnnotations notifier API. The constructors call init_, which creates prefs
 * and registers this view with its own notifier. onFinishInflate inflates the layout once and
 * fires that notifier, so onViewChanged assigns the fields and wires the clicks to stationNum and
 * busLine. The static build methods construct the view and call onFinishInflate themselves, for
 * instances created in code rather than from XML.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransitStationView_ extends TransitStationView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice when both build and LayoutInflater call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TransitStationView_(Context context) {
        super(context);
        init_();
    }

    public TransitStationView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TransitStationView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TransitStationView build(Context context) {
        TransitStationView_ instance = new TransitStationView_(context);
        // A view constructed in code gets no onFinishInflate call from LayoutInflater, so build
        // makes that call itself to load the layout and bind the views.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_transit_station, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier makes the registration below land on it. The
        // previous notifier is restored afterwards, so other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever view type the caller expects.
        return (T) findViewById(id);
    }

    public static TransitStationView build(Context context, AttributeSet attrs) {
        TransitStationView_ instance = new TransitStationView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TransitStationView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TransitStationView_ instance = new TransitStationView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        startStation = (TextView) hasViews.internalFindViewById(R.id.startStation);
        endStation = (TextView) hasViews.internalFindViewById(R.id.endStation);
        stationNum = (TextView) hasViews.internalFindViewById(R.id.stationNum);
        line = (TextView) hasViews.internalFindViewById(R.id.line);
        busLine = (TextView) hasViews.internalFindViewById(R.id.busLine);
        daoda = (TextView) hasViews.internalFindViewById(R.id.daoda);
        stationsLayout = (LinearLayout) hasViews.internalFindViewById(R.id.stationsLayout);
        // The null checks let the layout leave out these views without a crash here.
        if (stationNum != null) {
            stationNum.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes the click to the parent's package-private toggle.
                    TransitStationView_.this.stationNum();
                }
            });
        }
        if (busLine != null) {
            busLine.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TransitStationView_.this.busLine();
                }
            });
        }
    }

}
