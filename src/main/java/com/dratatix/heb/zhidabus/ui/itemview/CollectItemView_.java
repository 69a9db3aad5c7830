/*
 * AndroidAnnotations subclass that supplies what CollectItemView leaves empty: it creates prefs at
 * construction, inflates R.layout.item_my_collect into itself once, and then fills the six view
 * fields by id. Construction registers the view with its own change notifier; inflation fires that
 * notifier, which calls onViewChanged, so the fields stay null until onFinishInflate has run.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollectItemView_ extends CollectItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice, since both build and the framework's XML
     * inflation can call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CollectItemView_(Context context) {
        super(context);
        init_();
    }

    public CollectItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CollectItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * The constructor alone does not inflate, so build calls onFinishInflate to return a view
     * ready for bind.
     */
    public static CollectItemView build(Context context) {
        CollectItemView_ instance = new CollectItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_my_collect, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this view's notifier makes the static register call attach this view to it;
        // the previous notifier is restored so other views under construction keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast means a layout view whose class differs from the target field throws
        // ClassCastException at the assignment in onViewChanged.
        return (T) findViewById(id);
    }

    public static CollectItemView build(Context context, AttributeSet attrs) {
        CollectItemView_ instance = new CollectItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CollectItemView build(Context context, AttributeSet attrs, int defStyle) {
        CollectItemView_ instance = new CollectItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        name = hasViews
                .internalFindViewById(R.id.name);
        line = hasViews
                .internalFindViewById(R.id.line);
        city = hasViews
                .internalFindViewById(R.id.city);
        imageText = hasViews
                .internalFindViewById(R.id.imageText);
        lineName = hasViews
                .internalFindViewById(R.id.lineName);
        leftImg = hasViews
                .internalFindViewById(R.id.leftImg);
    }
}
