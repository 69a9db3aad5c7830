/*
 * Produces LineHistoryItemView rows from the same R.layout.item_history layout as HistoryItemView_
 * and binds the history TextView through the AndroidAnnotations notifier. The constructor creates
 * prefs and registers this view as a listener. onFinishInflate is called by build, or by the
 * framework after XML inflation; it inflates the layout once and then notifies, which runs
 * onViewChanged.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LineHistoryItemView_
        extends LineHistoryItemView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LineHistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public LineHistoryItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LineHistoryItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view constructed in code never gets that framework
     * callback, and without it the history field would stay null.
     */
    public static LineHistoryItemView build(Context context) {
        LineHistoryItemView_ instance = new LineHistoryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LineHistoryItemView build(Context context, AttributeSet attrs) {
        LineHistoryItemView_ instance = new LineHistoryItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LineHistoryItemView build(Context context, AttributeSet attrs, int defStyle) {
        LineHistoryItemView_ instance = new LineHistoryItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation and notification happen only on the first call, while super.onFinishInflate
        // runs on every call.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_history, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This lookup can only succeed once the layout is attached to this view, which is why it
        // waits for the notifier instead of running in the constructor.
        history = (TextView) hasViews.internalFindViewById(R.id.history);
    }

}
