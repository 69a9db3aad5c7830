/*
 * Builds a ready-to-use RecommendSecnicItemView using the AndroidAnnotations view wiring.
 * Construction creates the Prefs_ helper and registers this view as a listener on its own
 * notifier. The first onFinishInflate then inflates item_recommend_scenic into the view and fills
 * the parent's eight view fields. Each build method runs both steps before returning. A view
 * inflated from XML gets the onFinishInflate call from the framework instead.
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

public final class RecommendSecnicItemView_
    extends RecommendSecnicItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls skip inflating and binding and only reach
     * the superclass; without it a second call would add the layout's children again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RecommendSecnicItemView_(Context context) {
        super(context);
        init_();
    }

    public RecommendSecnicItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RecommendSecnicItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static RecommendSecnicItemView build(Context context) {
        RecommendSecnicItemView_ instance = new RecommendSecnicItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_recommend_scenic, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only while registering, so the listener lands on it;
        // the previous notifier is restored afterwards so views built elsewhere keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static RecommendSecnicItemView build(Context context, AttributeSet attrs) {
        RecommendSecnicItemView_ instance = new RecommendSecnicItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RecommendSecnicItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        RecommendSecnicItemView_ instance = new RecommendSecnicItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Runs once, right after inflation. A missing id leaves its field null, and a view of another
     * type makes the cast throw ClassCastException.
     */
    public void onViewChanged(HasViews hasViews) {
        newsTitle = ((TextView) hasViews.internalFindViewById(R.id.newsTitle));
        bottom = ((TextView) hasViews.internalFindViewById(R.id.bottom));
        recommendName = ((TextView) hasViews.internalFindViewById(R.id.recommendName));
        recommendTime = ((TextView) hasViews.internalFindViewById(R.id.recommendTime));
        ratingBar = ((RatingBar) hasViews.internalFindViewById(R.id.ratingBar));
        recemmondImage = ((ImageView) hasViews.internalFindViewById(R.id.recemmondImage));
        flag = ((ImageView) hasViews.internalFindViewById(R.id.flag));
        line = hasViews.internalFindViewById(R.id.line);
    }

}
