/*
 * Builds a LineSearchItemView by inflating item_search_line into itself and then wiring the
 * lineName field and the preferences object. The constructors set up prefs and register this view
 * as a view-change listener. Inflating, through a build method or the framework's onFinishInflate,
 * makes the notifier call onViewChanged, which looks up the child views. bind on the parent class
 * can run only after that has happened.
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

public final class LineSearchItemView_
    extends LineSearchItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when the framework and a build method both reach
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LineSearchItemView_(Context context) {
        super(context);
        init_();
    }

    public LineSearchItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LineSearchItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate by hand because a view created in code is never inflated from XML, so
     * without this call lineName would stay null.
     */
    public static LineSearchItemView build(Context context) {
        LineSearchItemView_ instance = new LineSearchItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // On the first call only, inflates the row layout with this view as parent and then tells
        // every registered listener (this view) to look up its children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_search_line, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps this instance's notifier in as the static current one, so the registration below
        // goes to it and not to a notifier owned by another object.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Restores the previous notifier so that code building other views afterwards keeps its
        // own registration target.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's expected type must match the real view with that id, or a
        // ClassCastException follows.
        return ((T) findViewById(id));
    }

    public static LineSearchItemView build(Context context, AttributeSet attrs) {
        LineSearchItemView_ instance = new LineSearchItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LineSearchItemView build(Context context, AttributeSet attrs, int defStyle) {
        LineSearchItemView_ instance = new LineSearchItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Called once per inflation; a layout without R.id.lineName leaves the field null, and
        // bind would then fail.
        lineName = ((TextView) hasViews.internalFindViewById(R.id.lineName));
    }

}
