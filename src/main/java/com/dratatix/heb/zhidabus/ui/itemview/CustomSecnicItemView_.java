/*
 * AndroidAnnotations subclass for CustomSecnicItemView: on construction it creates the Prefs_
 * store and registers itself with its own notifier; on the first onFinishInflate it inflates
 * R.layout.item_custom_scenic and looks up the ten child views by id. Each static build overload
 * mirrors a constructor and forces that inflation, so the returned view can be bound immediately.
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

public final class CustomSecnicItemView_ extends CustomSecnicItemView implements HasViews, OnViewChangedListener {

    /**
     * Once true, later onFinishInflate calls skip inflating, which would otherwise attach a second
     * copy of the layout's children to this view.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CustomSecnicItemView_(Context context) {
        super(context);
        init_();
    }

    public CustomSecnicItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CustomSecnicItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static CustomSecnicItemView build(Context context) {
        CustomSecnicItemView_ instance = new CustomSecnicItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_custom_scenic, this);
            // notifyViewChanged runs onViewChanged, so the fields are set before
            // super.onFinishInflate and before build returns.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // prefs is created while this view's notifier is current, between the swap and the
        // restore.
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static CustomSecnicItemView build(Context context, AttributeSet attrs) {
        CustomSecnicItemView_ instance = new CustomSecnicItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static CustomSecnicItemView build(Context context, AttributeSet attrs, int defStyle) {
        CustomSecnicItemView_ instance = new CustomSecnicItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every lookup is cast to the field's type; an id that resolves to another class throws
        // here, and an id missing from the layout leaves the field null.
        newsTitle = hasViews.internalFindViewById(R.id.newsTitle);
        bottom = hasViews.internalFindViewById(R.id.bottom);

        secnicName = hasViews.internalFindViewById(R.id.secnicName);
        secnicDistance = hasViews.internalFindViewById(R.id.secnicDistance);
        secnicTime = hasViews.internalFindViewById(R.id.secnicTime);
        secnicPrice = hasViews.internalFindViewById(R.id.secnicPrice);
        checkbox = hasViews.internalFindViewById(R.id.checkbox);
        secnicImage = hasViews.internalFindViewById(R.id.secnicImage);
        flag = hasViews.internalFindViewById(R.id.flag);
        line = hasViews.internalFindViewById(R.id.line);
    }
}
