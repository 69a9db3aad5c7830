/*
 * AndroidAnnotations subclass that gives DemandItemView its Prefs_ store and its five TextView
 * fields: the store during construction, the fields after the first onFinishInflate inflates
 * R.layout.item_demand. Use build to get an instance ready for bind; a direct constructor call
 * leaves the fields null until the framework or a caller runs onFinishInflate.
 */
package com.dratatix.heb.zhidabus.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dratatix.heb.zhidabus.R;
import com.dratatix.heb.zhidabus.util.Prefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DemandItemView_ extends DemandItemView implements HasViews, OnViewChangedListener {

    /**
     * Limits inflation to once per instance; super.onFinishInflate still runs on every call.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DemandItemView_(Context context) {
        super(context);
        init_();
    }

    public DemandItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DemandItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Same three construction paths as the constructors, each followed by the inflation step.
     */
    public static DemandItemView build(Context context) {
        DemandItemView_ instance = new DemandItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_demand, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration targets whichever notifier is current, so this view's notifier
        // is installed around it and the previous one put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static DemandItemView build(Context context, AttributeSet attrs) {
        DemandItemView_ instance = new DemandItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DemandItemView build(Context context, AttributeSet attrs, int defStyle) {
        DemandItemView_ instance = new DemandItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are set here, during the first onFinishInflate; a bind before that point finds
        // them null.
        tripTimeTv = hasViews
                .internalFindViewById(R.id.tripTimeTv);
        statusTv = hasViews
                .internalFindViewById(R.id.statusTv);
        startPointTv = hasViews
                .internalFindViewById(R.id.startPointTv);
        endPointTv = hasViews
                .internalFindViewById(R.id.endPointTv);
        createTimeTv = hasViews
                .internalFindViewById(R.id.createTimeTv);
    }
}
