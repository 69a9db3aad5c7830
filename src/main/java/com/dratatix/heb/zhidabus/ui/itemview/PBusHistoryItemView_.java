/*
 * Wires PBusHistoryItemView to the pbus_item_history layout. The constructors create the
 * preferences and register this view on a private notifier. The first onFinishInflate inflates the
 * layout and fires that notifier, and onViewChanged then assigns the history text view. The build
 * overloads call onFinishInflate themselves, so an instance made in code can be bound as soon as
 * it is returned.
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

public final class PBusHistoryItemView_ extends PBusHistoryItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and the lookup runs only once per instance, however many
     * times onFinishInflate is called.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PBusHistoryItemView_(Context context) {
        super(context);
        init_();
    }

    public PBusHistoryItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PBusHistoryItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static PBusHistoryItemView build(Context context) {
        PBusHistoryItemView_ instance = new PBusHistoryItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root makes the layout's views children of this FrameLayout,
            // which is where internalFindViewById searches.
            inflate(getContext(), R.layout.pbus_item_history, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The registration targets whichever notifier is current, so this instance's notifier is
        // installed first and the previous one is restored after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefs = new Prefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static PBusHistoryItemView build(Context context, AttributeSet attrs) {
        PBusHistoryItemView_ instance = new PBusHistoryItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PBusHistoryItemView build(Context context, AttributeSet attrs, int defStyle) {
        PBusHistoryItemView_ instance = new PBusHistoryItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public void onViewChanged(HasViews hasViews) {
        // Stays null if the layout has no view with this id, and bind would then fail when setting
        // text.
        history = hasViews.internalFindViewById(R.id.history);
    }

}
