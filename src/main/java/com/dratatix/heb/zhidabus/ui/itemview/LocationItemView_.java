/*
 * Makes a LocationItemView usable: it creates the preferences at construction and, once the
 * item_location layout is inflated, looks up locationName and locationAddress by id. Each
 * constructor runs init_. The build methods also call onFinishInflate, so an instance created in
 * code is ready for bind when it is returned.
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

public final class LocationItemView_ extends LocationItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set to true before the layout is inflated, so a repeated onFinishInflate call cannot add a
     * second copy of the layout's children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LocationItemView_(Context context) {
        super(context);
        init_();
    }

    public LocationItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LocationItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static LocationItemView build(Context context) {
        LocationItemView_ instance = new LocationItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        // Only the first call inflates and notifies. Later calls still reach the parent
        // implementation but leave the bound views as they are.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_location, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this instance's own around the registration,
        // which ties onViewChanged to this view's inflation. The notifier that was in use before
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static LocationItemView build(Context context, AttributeSet attrs) {
        LocationItemView_ instance = new LocationItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LocationItemView build(Context context, AttributeSet attrs, int defStyle) {
        LocationItemView_ instance = new LocationItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id, and bind would then fail on the
        // null view.
        locationName = hasViews.internalFindViewById(R.id.locationName);
        locationAddress = hasViews.internalFindViewById(R.id.locationAddress);
    }

}
