/*
 * Gives IconLineView its layout. The constructors register the view with its own
 * OnViewChangedNotifier. onFinishInflate inflates layout_icon_line into the view once and fires
 * the notifier, and onViewChanged then assigns leftLine. The build factories run that inflation
 * immediately, since the framework does not call onFinishInflate on views created in code.
 */
package com.dratatix.heb.zhidabus.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dratatix.heb.zhidabus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IconLineView_ extends IconLineView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated a second time if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IconLineView_(Context context) {
        super(context);
        init_();
    }

    public IconLineView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public IconLineView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate itself so that leftLine is set before the view is returned.
     */
    public static IconLineView build(Context context) {
        IconLineView_ instance = new IconLineView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_icon_line, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration, then restores the previous one,
        // so the current notifier is unchanged once init_ returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static IconLineView build(Context context, AttributeSet attrs) {
        IconLineView_ instance = new IconLineView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static IconLineView build(Context context, AttributeSet attrs, int defStyleAttr) {
        IconLineView_ instance = new IconLineView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout has no view with this id, in which case bind throws.
        leftLine = hasViews.internalFindViewById(R.id.leftLine);
    }

}
