/*
 * Wires RecommendItemView to the item_recommend layout. Construction creates the preferences and
 * registers this view on its own notifier. The first onFinishInflate inflates the layout and fires
 * the notifier, and onViewChanged looks up the six trip text views by id. The build overloads
 * construct an instance and call onFinishInflate, so the returned view already has its fields
 * assigned.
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

public final class RecommendItemView_ extends RecommendItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Flipped before inflating, so a later onFinishInflate call skips inflation and notification
     * and only runs the parent implementation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RecommendItemView_(Context context) {
        super(context);
        init_();
    }

    public RecommendItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RecommendItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static RecommendItemView build(Context context) {
        RecommendItemView_ instance = new RecommendItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflation must come before notifying, or the lookups in onViewChanged would find no
            // children and leave every field null.
            inflate(getContext(), R.layout.item_recommend, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Saves the current notifier and installs this instance's own, so the registration below
        // attaches only to this view. The saved notifier is put back at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static RecommendItemView build(Context context, AttributeSet attrs) {
        RecommendItemView_ instance = new RecommendItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RecommendItemView build(Context context, AttributeSet attrs, int defStyle) {
        RecommendItemView_ instance = new RecommendItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null rather than throwing.
        tripDateTv = hasViews.internalFindViewById(R.id.tripDateTv);
        tripNumTv = hasViews.internalFindViewById(R.id.tripNumTv);
        startStationTv = hasViews.internalFindViewById(R.id.startStationTv);
        endStationTv = hasViews.internalFindViewById(R.id.endStationTv);
        tripPriceTv = hasViews.internalFindViewById(R.id.tripPriceTv);
        bookTimeTv = hasViews.internalFindViewById(R.id.bookTimeTv);
    }

}
