/*
 * Wires NewsItemView to the item_news layout. Construction creates the preferences and registers
 * this view on its own notifier. The first onFinishInflate inflates the layout and fires that
 * notifier, so onViewChanged can assign newsTitle, bottom, flag and line. Each of the three build
 * overloads constructs an instance and calls onFinishInflate before returning it, which gives rows
 * created in code the same state as rows inflated from XML.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsItemView_ extends NewsItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set to true before inflating, so a repeated call cannot attach the layout's children twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NewsItemView_(Context context) {
        super(context);
        init_();
    }

    public NewsItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NewsItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static NewsItemView build(Context context) {
        NewsItemView_ instance = new NewsItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_news, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's own onFinishInflate runs on every call, including repeats.
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static NewsItemView build(Context context, AttributeSet attrs) {
        NewsItemView_ instance = new NewsItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NewsItemView build(Context context, AttributeSet attrs, int defStyle) {
        NewsItemView_ instance = new NewsItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        newsTitle = hasViews.internalFindViewById(R.id.newsTitle);
        bottom = hasViews.internalFindViewById(R.id.bottom);
        flag = hasViews.internalFindViewById(R.id.flag);
        line = hasViews.internalFindViewById(R.id.line);
    }

}
