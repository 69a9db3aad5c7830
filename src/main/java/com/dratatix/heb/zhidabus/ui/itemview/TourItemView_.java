/*
 * Builds a ready-to-use TourItemView. The constructor creates Prefs_ and registers this view on
 * its own notifier. The first onFinishInflate inflates item_tour and assigns tourll and
 * tourLineLook. The build methods run both steps, so the returned view can be bound at once and
 * its row listener can read prefs.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TourItemView_
    extends TourItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Only the first onFinishInflate inflates and binds, so item_tour is never added twice; each
     * call still reaches the superclass.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TourItemView_(Context context) {
        super(context);
        init_();
    }

    public TourItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TourItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static TourItemView build(Context context) {
        TourItemView_ instance = new TourItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_tour, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration targets this view's notifier while it is current; the previous one is
        // restored afterwards so other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static TourItemView build(Context context, AttributeSet attrs) {
        TourItemView_ instance = new TourItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static TourItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        TourItemView_ instance = new TourItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs once, after inflation; bind needs both views, and a missing id would leave its field
     * null.
     */
    public void onViewChanged(HasViews hasViews) {
        tourll = ((LinearLayout) hasViews.internalFindViewById(R.id.tourll));
        tourLineLook = ((TextView) hasViews.internalFindViewById(R.id.tourLineLook));
    }

}
