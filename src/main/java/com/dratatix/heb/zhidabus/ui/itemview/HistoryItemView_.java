/*
 * Creates HistoryItemView rows filled from R.layout.item_history and binds the history field
 * through the AndroidAnnotations notifier. Construction sets up prefs and the listener
 * registration. Then build, or XML inflation, triggers onFinishInflate, which inflates once and
 * calls onViewChanged to find the TextView.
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

public final class HistoryItemView_
        extends HistoryItemView
        implements HasViews, OnViewChangedListener {

    /**
     * True after the first inflation, so calling onFinishInflate again does not add a second copy
     * of the layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public HistoryItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HistoryItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static HistoryItemView build(Context context) {
        HistoryItemView_ instance = new HistoryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static HistoryItemView build(Context context, AttributeSet attrs) {
        HistoryItemView_ instance = new HistoryItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static HistoryItemView build(Context context, AttributeSet attrs, int defStyle) {
        HistoryItemView_ instance = new HistoryItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_history, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this view's own while registering, then restored, so
        // the listener lands on onViewChangedNotifier_ and the swap does not outlast init_.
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
        // The cast assumes R.id.history in the layout is a TextView; any other view type there
        // fails here with a ClassCastException.
        history = (TextView) hasViews.internalFindViewById(R.id.history);
    }

}
