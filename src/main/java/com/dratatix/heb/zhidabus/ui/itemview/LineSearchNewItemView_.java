/*
 * Builds a LineSearchNewItemView by inflating item_search_line_dhc into itself and then looking up
 * its eight child views. Each constructor creates prefs and registers this view with the
 * view-change notifier it owns. The first onFinishInflate, reached either from a build method or
 * from the framework, inflates the layout and fires onViewChanged to fill the fields. Callers must
 * get the view through a build method, or through XML inflation, before calling bind.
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

public final class LineSearchNewItemView_
    extends LineSearchNewItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second onFinishInflate from inflating the layout again and adding a duplicate set of
     * children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LineSearchNewItemView_(Context context) {
        super(context);
        init_();
    }

    public LineSearchNewItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LineSearchNewItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view made in code is never inflated from XML, so onFinishInflate is called here to inflate
     * the layout and fill the view fields.
     */
    public static LineSearchNewItemView build(Context context) {
        LineSearchNewItemView_ instance = new LineSearchNewItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflates on the first call only, then notifies the listeners registered in init_, which
        // is this view.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_search_line_dhc, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, including repeats that skip inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the static current one for the moment, so
        // registerOnViewChangedListener adds this view to it alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Puts the earlier notifier back, so registrations made by other views after this one are
        // not sent to this view's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "TypeParameterUnusedInFormals"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; each caller casts to TextView or ImageView, and an id whose view
        // is of another type throws there.
        return ((T) findViewById(id));
    }

    public static LineSearchNewItemView build(Context context, AttributeSet attrs) {
        LineSearchNewItemView_ instance = new LineSearchNewItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LineSearchNewItemView build(Context context, AttributeSet attrs, int defStyle) {
        LineSearchNewItemView_ instance = new LineSearchNewItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id missing from the layout leaves its field null, and bind would then fail when it
        // reaches that field.
        lineName = ((TextView) hasViews.internalFindViewById(R.id.lineName));
        lineDetail = ((TextView) hasViews.internalFindViewById(R.id.lineDetail));
        nearStation = ((TextView) hasViews.internalFindViewById(R.id.nearStation));
        jizhana = ((TextView) hasViews.internalFindViewById(R.id.jizhana));
        distancetv1 = ((TextView) hasViews.internalFindViewById(R.id.distancetv1));
        distancetv2 = ((TextView) hasViews.internalFindViewById(R.id.distancetv2));
        distancetv3 = ((TextView) hasViews.internalFindViewById(R.id.distancetv3));
        xinhao = ((ImageView) hasViews.internalFindViewById(R.id.xinhao));
    }

}
