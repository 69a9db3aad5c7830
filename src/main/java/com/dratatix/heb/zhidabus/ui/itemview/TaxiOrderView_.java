/*
 * Builds a ready-to-use TaxiOrderView. The constructor creates Prefs_ and registers this view on
 * its own notifier. The first onFinishInflate inflates item_taxi_order and assigns the status,
 * start, end and time text views. Each build method performs both steps, so bind can be called on
 * the returned view immediately.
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

public final class TaxiOrderView_
    extends TaxiOrderView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps repeated onFinishInflate calls from inflating item_taxi_order a second time; the
     * superclass call still runs every time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TaxiOrderView_(Context context) {
        super(context);
        init_();
    }

    public TaxiOrderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TaxiOrderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TaxiOrderView build(Context context) {
        TaxiOrderView_ instance = new TaxiOrderView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_taxi_order, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is current only during registration, so the listener is attached to
        // it; the earlier notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static TaxiOrderView build(Context context, AttributeSet attrs) {
        TaxiOrderView_ instance = new TaxiOrderView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TaxiOrderView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TaxiOrderView_ instance = new TaxiOrderView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs once after inflation. A missing id leaves its field null, which bind would later
     * dereference.
     */
    public void onViewChanged(HasViews hasViews) {
        orderStatusTv = ((TextView) hasViews.internalFindViewById(R.id.orderStatusTv));
        startPointTv = ((TextView) hasViews.internalFindViewById(R.id.startPointTv));
        endPointTv = ((TextView) hasViews.internalFindViewById(R.id.endPointTv));
        createTimeTv = ((TextView) hasViews.internalFindViewById(R.id.createTimeTv));
    }

}
