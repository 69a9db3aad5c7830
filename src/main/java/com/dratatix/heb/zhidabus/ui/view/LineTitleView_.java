/*
 * Subclass that inflates layout_line_title into LineTitleView and binds its views. Each
 * constructor calls init_, which registers this view with its own notifier; no preferences object
 * is created. The first onFinishInflate inflates the layout and fires the notifier. Its
 * onViewChanged call assigns the five TextView and ImageView fields and routes stationBtn clicks
 * to the parent's handler.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LineTitleView_ extends LineTitleView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first inflation, so repeated onFinishInflate calls skip inflating again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LineTitleView_(Context context) {
        super(context);
        init_();
    }

    public LineTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LineTitleView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate directly because views created in code are not finished by the layout
     * inflater, so the fields are set when build returns.
     */
    public static LineTitleView build(Context context) {
        LineTitleView_ instance_ = new LineTitleView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static LineTitleView build(Context context, AttributeSet attrs) {
        LineTitleView_ instance_ = new LineTitleView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static LineTitleView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LineTitleView_ instance_ = new LineTitleView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_line_title, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The registration goes to the notifier installed just before it, and the previous
        // notifier is restored afterwards.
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
        startStation = (TextView) hasViews.internalFindViewById(R.id.startStation);
        endStation = (TextView) hasViews.internalFindViewById(R.id.endStation);
        firstBus = (TextView) hasViews.internalFindViewById(R.id.firstBus);
        lastBus = (TextView) hasViews.internalFindViewById(R.id.lastBus);
        stationBtn = (ImageView) hasViews.internalFindViewById(R.id.stationBtn);
        // Attaches the click handler only when the layout contains stationBtn.
        if (stationBtn != null) {
            stationBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LineTitleView_.this.stationBtn();
                }
            });
        }
    }
}
