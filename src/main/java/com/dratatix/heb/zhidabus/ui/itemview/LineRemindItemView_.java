/*
 * Builds LineRemindItemView rows from R.layout.item_line_remind and assigns lineName through the
 * AndroidAnnotations notifier. The constructor creates prefs and registers the listener.
 * onFinishInflate, reached through build or XML inflation, inflates the layout the first time and
 * then notifies, which calls onViewChanged.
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

public final class LineRemindItemView_
        extends LineRemindItemView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LineRemindItemView_(Context context) {
        super(context);
        init_();
    }

    public LineRemindItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LineRemindItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view constructed in code gets no onFinishInflate from the framework, so build calls it to
     * inflate the layout and fill lineName before returning.
     */
    public static LineRemindItemView build(Context context) {
        LineRemindItemView_ instance = new LineRemindItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static LineRemindItemView build(Context context, AttributeSet attrs) {
        LineRemindItemView_ instance = new LineRemindItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LineRemindItemView build(Context context, AttributeSet attrs, int defStyle) {
        LineRemindItemView_ instance = new LineRemindItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Skipped after the first call, keeping a single copy of the layout, while
        // super.onFinishInflate still runs every time.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_line_remind, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping the static notifier around the registration ties this listener to
        // onViewChangedNotifier_, and restoring the previous notifier leaves other views being
        // built unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Generic lookup over this view's own hierarchy; the result type is inferred at the call
        // site without a check.
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        lineName = (TextView) hasViews.internalFindViewById(R.id.lineName);
    }

}
