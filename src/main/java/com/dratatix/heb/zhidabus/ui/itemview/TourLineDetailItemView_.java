/*
 * Generated companion that makes TourLineDetailItemView usable. Its constructors create the Prefs_
 * and register the view for view-change callbacks. onFinishInflate inflates item_tour_line_detail
 * once and fires the notifier, and onViewChanged then looks up each child by ID into the parent's
 * fields. The static build methods construct an instance and call onFinishInflate themselves,
 * because a view created in code does not get that call from the framework the way an XML-inflated
 * view does.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.ui.view.RatingBar;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TourLineDetailItemView_
    extends TourLineDetailItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops the layout from being inflated twice when onFinishInflate is reached both from build
     * and from the framework.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier that receives this view's OnViewChangedListener registration during
     * init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TourLineDetailItemView_(Context context) {
        super(context);
        init_();
    }

    public TourLineDetailItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public TourLineDetailItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static TourLineDetailItemView build(Context context) {
        TourLineDetailItemView_ instance_ = new TourLineDetailItemView_(context);
        // Runs inflation and view lookup right away, so the returned row can be bound immediately.
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are attached directly to this FrameLayout, then the notifier
            // calls onViewChanged to fill the fields. super.onFinishInflate still runs on every
            // call, inflated or not.
            inflate(getContext(), R.layout.item_tour_line_detail, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this instance's own, so the registration below lands
        // on onViewChangedNotifier_. The previous notifier is then restored for whatever was being
        // built before.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Depends on the generic findViewById to cast the result to the type the caller asks for.
        return findViewById(id);
    }

    public static TourLineDetailItemView build(Context context, AttributeSet attrs) {
        TourLineDetailItemView_ instance_ = new TourLineDetailItemView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static TourLineDetailItemView build(Context context, AttributeSet attrs, int defStyle) {
        TourLineDetailItemView_ instance_ = new TourLineDetailItemView_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A child ID missing from the layout leaves its field null, and bind would then throw when
        // it touches that field.
        tourLineIv = ((ImageView) hasViews.internalFindViewById(R.id.tourLineIv));
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBar));
        name = ((TextView) hasViews.internalFindViewById(R.id.name));
        summary = ((TextView) hasViews.internalFindViewById(R.id.summary));
        open = ((TextView) hasViews.internalFindViewById(R.id.open));
        traffic = ((TextView) hasViews.internalFindViewById(R.id.traffic));
        ticket = ((TextView) hasViews.internalFindViewById(R.id.ticket));
        address = ((TextView) hasViews.internalFindViewById(R.id.address));
        distance = ((TextView) hasViews.internalFindViewById(R.id.distance));
        tourLineLook = ((TextView) hasViews.internalFindViewById(R.id.tourLineLook));
    }
}
