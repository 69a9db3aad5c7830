/*
 * Subclass that inflates layout_info_window into InfoWindowView and fills its fields. init_,
 * called by every constructor, creates prefs and registers the view with a private notifier. The
 * first onFinishInflate inflates the layout and triggers onViewChanged, which looks up the five
 * annotated views. The build factories call onFinishInflate directly, so the fields are set before
 * bind reads them.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InfoWindowView_ extends InfoWindowView
        implements HasViews, OnViewChangedListener {

    /**
     * Makes sure inflation happens at most once, however many times onFinishInflate is called.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InfoWindowView_(Context context) {
        super(context);
        init_();
    }

    public InfoWindowView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InfoWindowView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view created in code receives no onFinishInflate call from the layout inflater, so each
     * build calls it.
     */
    public static InfoWindowView build(Context context) {
        InfoWindowView_ instance_ = new InfoWindowView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    public static InfoWindowView build(Context context, AttributeSet attrs) {
        InfoWindowView_ instance_ = new InfoWindowView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static InfoWindowView build(Context context, AttributeSet attrs, int defStyleAttr) {
        InfoWindowView_ instance_ = new InfoWindowView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_info_window, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Briefly installs this view's notifier so that the registration lands on it, then puts
        // the previous notifier back.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // None of these views gets a click handler; all five lookups are plain field assignments.
        detailLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.detailLayout);
        firstStationShowRl = (RelativeLayout) hasViews.internalFindViewById(R.id.firstStationShowRl);
        stationName = (TextView) hasViews.internalFindViewById(R.id.stationName);
        detail = (TextView) hasViews.internalFindViewById(R.id.detail);
        firstStationMessageTv = (TextView) hasViews.internalFindViewById(R.id.firstStationMessageTv);
    }
}
