/*
 * Does the setup BusItemView relies on, through AndroidAnnotations. The constructors create prefs
 * and register this view for a view-changed callback. onFinishInflate inflates item_bus_list once
 * and fires onViewChanged, which assigns the child views by id. The build factories run that step
 * before returning, so a row made in code can be bound at once.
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

public final class BusItemView_
    extends BusItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflate when build has already called onFinishInflate and the framework
     * calls it again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this instance; the listener registered in init_ is told through it once
     * inflation is done.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BusItemView_(Context context) {
        super(context);
        init_();
    }

    public BusItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BusItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_bus_list, this);
            // Must follow inflate so the lookups in onViewChanged find the children of
            // item_bus_list.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier for the static register call, then restores the previous
        // one so any surrounding setup keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Constructs the row and inflates it immediately, so bind can be called on the result; the
     * other two variants only pass attrs and style on to the constructor.
     */
    public static BusItemView build(Context context) {
        BusItemView_ instance = new BusItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static BusItemView build(Context context, AttributeSet attrs) {
        BusItemView_ instance = new BusItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BusItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        BusItemView_ instance = new BusItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is looked up by id in the inflated layout, and any id not present leaves its
        // field null.
        newsTitle = ((TextView) hasViews.internalFindViewById(R.id.newsTitle));
        bottom = ((TextView) hasViews.internalFindViewById(R.id.bottom));
        start = ((TextView) hasViews.internalFindViewById(R.id.start));
        end = ((TextView) hasViews.internalFindViewById(R.id.end));
        busTime = ((TextView) hasViews.internalFindViewById(R.id.busTime));
        price = ((TextView) hasViews.internalFindViewById(R.id.price));
        flag = ((ImageView) hasViews.internalFindViewById(R.id.flag));
        line = hasViews.internalFindViewById(R.id.line);
    }

}
